// Stand-in for the carrier one-key login SDK (com.mobile.auth.gatewayauth), a sign-in service: plain stand-in.
// The one setting is the system property "gateway.standin.mobile": the SIM's number while mobile data is on.
// Unset (no mobile network), every environment check, pre-login and token request is answered as the SDK
// answers then (code 600008). Set, the environment is usable (600024), the auth page "opens" (600001) and the
// user's confirming it gives a token (600000) that the stand-in server turns back into the number, as the
// carrier's gateway does. Answers come on the main thread.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PhoneNumberAuthHelper {
    public static final int SERVICE_TYPE_AUTH = 1;
    public static final int SERVICE_TYPE_LOGIN = 2;
    static final String NO_NETWORK = "{\"code\":\"600008\",\"msg\":\"移动网络未开启\"}";
    public static final String MOBILE_PROPERTY = "gateway.standin.mobile";

    private static PhoneNumberAuthHelper instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PnsReporter reporter = new PnsReporter();
    private final List<AuthRegisterXmlConfig> xmlConfigs = new ArrayList<>();
    private TokenResultListener listener;
    private String sdkInfo;
    private AuthUIConfig uiConfig;
    private boolean protocolChecked;
    private boolean landscapeFullScreen;
    private AuthUIControlClickListener uiClickListener;

    private final Context context;

    private PhoneNumberAuthHelper(Context context, TokenResultListener listener) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.listener = listener;
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper(context, listener);
        } else {
            instance.listener = listener;
        }
        return instance;
    }

    /** The carrier of the SIM's network operator: CMCC, CUCC, CTCC, or "" when unknown. */
    public String getCurrentCarrierName() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String op = tm == null ? null : tm.getSimOperator();
        if (op == null) {
            return "";
        }
        switch (op) {
            case "46000": case "46002": case "46004": case "46007": case "46008":
                return "CMCC";
            case "46001": case "46006": case "46009":
                return "CUCC";
            case "46003": case "46005": case "46011":
                return "CTCC";
            default:
                return "";
        }
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public void setAuthSDKInfo(String info) {
        sdkInfo = info;
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    public void checkEnvAvailable() {
        checkEnvAvailable(SERVICE_TYPE_LOGIN);
    }

    public void checkEnvAvailable(int type) {
        if (mobile() == null) {
            fail();
        } else {
            succeed("600024", "终端支持认证", null);
        }
    }

    public void getLoginToken(Context context, int timeout) {
        String mobile = mobile();
        if (mobile == null) {
            fail();
            return;
        }
        succeed("600001", "唤起授权页成功", null);
        String token = Base64.encodeToString((mobile + ":" + UUID.randomUUID()).getBytes(), Base64.NO_WRAP | Base64.URL_SAFE);
        succeed("600000", "获取token成功", token);
    }

    public void accelerateLoginPage(int timeout, final PreLoginResultListener preLoginListener) {
        if (preLoginListener == null) {
            return;
        }
        if (mobile() == null) {
            main.post(() -> preLoginListener.onTokenFailed("", NO_NETWORK));
        } else {
            main.post(() -> preLoginListener.onTokenSuccess(getCurrentCarrierName()));
        }
    }

    private static String mobile() {
        String mobile = System.getProperty(MOBILE_PROPERTY);
        return mobile == null || mobile.isEmpty() ? null : mobile;
    }

    private void succeed(String code, String msg, String token) {
        final TokenResultListener l = listener;
        if (l == null) {
            return;
        }
        JSONObject answer = new JSONObject();
        try {
            answer.put("code", code).put("msg", msg).put("token", token);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        main.post(() -> l.onTokenSuccess(answer.toString()));
    }

    private void fail() {
        final TokenResultListener l = listener;
        if (l != null) {
            main.post(() -> l.onTokenFailed(NO_NETWORK));
        }
    }

    public void hideLoginLoading() {
        // no auth page is ever shown here
    }

    public void quitLoginPage() {
        // no auth page is ever shown here
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        uiConfig = config;
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        xmlConfigs.add(config);
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfigs.clear();
    }

    public void removeAuthRegisterViewConfig() {
        // only xml configs are kept
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        uiClickListener = listener;
    }

    public void keepAuthPageLandscapeFullSreen(boolean keep) {
        landscapeFullScreen = keep;
    }

    public void setProtocolChecked(boolean checked) {
        protocolChecked = checked;
    }
}
