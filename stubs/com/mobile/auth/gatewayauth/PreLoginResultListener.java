// Stand-in for the carrier one-key login SDK (com.mobile.auth.gatewayauth), a sign-in service: plain stand-in.
package com.mobile.auth.gatewayauth;

public interface PreLoginResultListener {
    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String error);
}
