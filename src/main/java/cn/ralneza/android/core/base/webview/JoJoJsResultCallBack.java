/*
 * Contract for handing a single string result back to whoever asked for it.
 */
package cn.ralneza.android.core.base.webview;

public interface JoJoJsResultCallBack {
    void result(String data);
}
