/*
 * Callback that receives one result string, for results delivered later.
 */
package cn.ralneza.android.core.base.webview;

public interface JoJoJsAsyncCallBack {
    public void result(String data);
}
