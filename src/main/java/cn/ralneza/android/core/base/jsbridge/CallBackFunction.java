package cn.ralneza.android.core.base.jsbridge;

/**
 * Receives the reply text of one bridge message.
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
