package cn.ralneza.android.core.base.jsbridge;

/**
 * Handles a message the page sent to a registered handler name; the reply goes through function.
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
