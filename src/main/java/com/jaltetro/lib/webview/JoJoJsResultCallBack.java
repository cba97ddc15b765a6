package com.jaltetro.lib.webview;

public interface JoJoJsResultCallBack {
    void result(String data);
}
