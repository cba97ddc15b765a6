// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), a sign-in/payment/share host: plain stand-in.
package com.tencent.mm.opensdk.modelmsg;

public class WXVideoObject implements WXMediaMessage.IMediaObject {
    public String videoUrl;
}
