// Stand-in for the OPPO/HeyTap push SDK's result callback (vendor push service, not served).
package com.heytap.msp.push.callback;

public interface ICallBackResultService {
    void onRegister(int code, String registerID);

    void onUnRegister(int code);

    void onSetPushTime(int code, String result);

    void onGetPushStatus(int code, int status);

    void onGetNotificationStatus(int code, int status);

    void onError(int code, String errorMessage);
}
