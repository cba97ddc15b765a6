// Stand-in for the ZX ID SDK (com.zx.sdk.api, the device-maker OAID service): the answer callback.
package com.zx.sdk.api;

public interface Callback {
    void onSuccess(String openId);

    void onFailed(int code, String message);
}
