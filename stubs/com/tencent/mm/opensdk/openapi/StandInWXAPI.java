// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), a sign-in/payment/share host: plain stand-in.
// WeChat counts as installed when the system property "wechat.standin.installed" is "true". Every request
// handed over is recorded in SENT (and handed to the listener, if one is set). An auth request is answered with a
// fresh code, and a payment as unpaid (ERR_USER_CANCEL), through the app's <package>.wxapi.WXEntryActivity /
// WXPayEntryActivity, as WeChat does.
// With "wechat.standin.user.cancels" set to "true" the user backs out of the auth page: no code, ERR_USER_CANCEL.
package com.tencent.mm.opensdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public final class StandInWXAPI implements IWXAPI {
    public static final String INSTALLED_PROPERTY = "wechat.standin.installed";
    public static final String CANCELS_PROPERTY = "wechat.standin.user.cancels";
    /** The API level the stand-in WeChat reports (FileProvider sharing supported). */
    public static final int SUPPORT_API = 0x27000D00;
    public static final List<BaseReq> SENT = new CopyOnWriteArrayList<>();
    /** Hears each request as it is sent (the start command prints it); null for none. */
    public static volatile Consumer<BaseReq> listener;
    private static final String KEY_TYPE = "_wxapi_command_type";

    private final Context context;
    private String appId;

    StandInWXAPI(Context context, String appId) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appId = appId;
    }

    @Override
    public boolean registerApp(String appId) {
        if (appId != null && !appId.isEmpty()) {
            this.appId = appId;
        }
        return this.appId != null && !this.appId.isEmpty();
    }

    @Override
    public boolean isWXAppInstalled() {
        return Boolean.getBoolean(INSTALLED_PROPERTY);
    }

    @Override
    public int getWXAppSupportAPI() {
        return isWXAppInstalled() ? SUPPORT_API : 0;
    }

    @Override
    public boolean openWXApp() {
        Intent launch = isWXAppInstalled()
                ? context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm") : null;
        if (launch == null) {
            return false;
        }
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launch);
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (req == null || !isWXAppInstalled()) {
            return false;
        }
        SENT.add(req);
        Consumer<BaseReq> l = listener;
        if (l != null) {
            l.accept(req);
        }
        Bundle b = new Bundle();
        b.putInt(KEY_TYPE, req.getType());
        b.putString("_wxapi_baseresp_transaction", req.transaction);
        if (req instanceof SendAuth.Req) {
            boolean cancels = Boolean.getBoolean(CANCELS_PROPERTY);
            b.putInt("_wxapi_baseresp_errcode", cancels ? BaseResp.ErrCode.ERR_USER_CANCEL : BaseResp.ErrCode.ERR_OK);
            b.putString("_wxapi_sendauth_resp_token", cancels ? null : UUID.randomUUID().toString().replace("-", ""));
            b.putString("_wxapi_sendauth_resp_state", ((SendAuth.Req) req).state);
            return deliver("WXEntryActivity", b);
        }
        if (req instanceof PayReq) {
            b.putInt("_wxapi_baseresp_errcode", BaseResp.ErrCode.ERR_USER_CANCEL);
            b.putString("_wxapi_baseresp_errstr", "unpaid");
            b.putString("_wxapi_payresp_prepayid", ((PayReq) req).prepayId);
            b.putString("_wxapi_payresp_extdata", ((PayReq) req).extData);
            return deliver("WXPayEntryActivity", b) || deliver("WXEntryActivity", b);
        }
        // Shares and mini-program launches are only recorded.
        return true;
    }

    private boolean deliver(String activity, Bundle extras) {
        Intent intent = new Intent()
                .setComponent(new ComponentName(context.getPackageName(),
                        context.getPackageName() + ".wxapi." + activity))
                .putExtras(extras)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        try {
            // Robolectric resolves any component it is asked for: only an activity the app holds gets the answer.
            Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            return false;
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null || handler == null) {
            return false;
        }
        BaseResp resp;
        switch (extras.getInt(KEY_TYPE)) {
            case ConstantsAPI.COMMAND_SENDAUTH:
                resp = new SendAuth.Resp(extras);
                break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                resp = new SendMessageToWX.Resp(extras);
                break;
            case ConstantsAPI.COMMAND_PAY_BY_WX:
                resp = new PayResp(extras);
                break;
            default:
                return false;
        }
        handler.onResp(resp);
        return true;
    }
}
