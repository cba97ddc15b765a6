package cn.ralneza.android.core.base.webview;

public interface JoJoJsInterface {
    // no-op unless an implementation needs the helper
    default void setJoJoBridgeWebViewHelper(JoJoBridgeWebViewHelper jojoWebViewHelper) {
    }
}
