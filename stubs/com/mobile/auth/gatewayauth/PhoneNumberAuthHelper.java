// Stand-in for the carrier one-key login SDK (com.mobile.auth.gatewayauth), a sign-in service: plain stand-in.
// No carrier gateway is reachable from this machine, so every environment check, pre-login and token
// request is answered as the SDK answers without a mobile data network (code 600008), on the main thread.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

public class PhoneNumberAuthHelper {
    public static final int SERVICE_TYPE_AUTH = 1;
    public static final int SERVICE_TYPE_LOGIN = 2;
    static final String NO_NETWORK = "{\"code\":\"600008\",\"msg\":\"移动网络未开启\"}";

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
        fail();
    }

    public void getLoginToken(Context context, int timeout) {
        fail();
    }

    public void accelerateLoginPage(int timeout, final PreLoginResultListener preLoginListener) {
        if (preLoginListener != null) {
            main.post(() -> preLoginListener.onTokenFailed("", NO_NETWORK));
        }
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
