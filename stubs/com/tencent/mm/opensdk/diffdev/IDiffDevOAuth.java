// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), a sign-in/payment/share host: plain stand-in.
package com.tencent.mm.opensdk.diffdev;

public interface IDiffDevOAuth {
    boolean auth(String appId, String scope, String nonceStr, String timeStamp, String signature, OAuthListener listener);

    void removeListener(OAuthListener listener);

    void removeAllListeners();

    boolean detach();
}
