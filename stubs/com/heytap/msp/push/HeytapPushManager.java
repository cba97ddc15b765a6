// Stand-in for the OPPO/HeyTap push SDK's HeytapPushManager (vendor push service, not served): registering issues
// this app a register id (kept across starts) and answers through the callback.
package com.heytap.msp.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.util.UUID;

public class HeytapPushManager {
    private static SharedPreferences prefs;
    private static ICallBackResultService callback;

    /**
     * Always true in this stub, whereas the real SDK reports whether the device supports HeyTap
     * push.
     */
    public static boolean isSupportPush(Context context) {
        return true;
    }

    public static void init(Context context, boolean debug) {
        prefs = context.getSharedPreferences("heytap_standin", Context.MODE_PRIVATE);
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService resultService) {
        callback = resultService;
        if (prefs == null || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
            resultService.onRegister(-1, null);
            return;
        }
        String registerId = prefs.getString("registerId_" + appKey, null);
        if (registerId == null) {
            registerId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("registerId_" + appKey, registerId).apply();
        }
        resultService.onRegister(0, registerId);
    }

    public static void getPushStatus() {
        if (callback != null) callback.onGetPushStatus(0, prefs.getBoolean("notification", false) ? 0 : 1);
    }

    public static void requestNotificationPermission() {
        if (prefs != null) prefs.edit().putBoolean("notification", true).apply();
    }
}
