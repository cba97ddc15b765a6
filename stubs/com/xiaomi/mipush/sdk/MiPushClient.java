// Stand-in for the Xiaomi push SDK's MiPushClient (vendor push service, not served): registering issues this app a
// registration id (kept across starts) and hands it to the app's PushMessageReceiver as the SDK does, by broadcast.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
    static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    private static final String PREFS = "mipush_standin";

    public static void registerPush(Context context, String appId, String appKey) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String regId = prefs.getString("regId_" + appId, null);
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("regId_" + appId, regId).putBoolean("enabled", true).apply();
        }
        Logger.log("register " + appId + " -> " + regId);
        Intent intent = new Intent(ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName());
        intent.putExtra("command", COMMAND_REGISTER);
        intent.putExtra("arguments", new String[]{regId});
        intent.putExtra("resultCode", 0L);
        context.sendBroadcast(intent);
    }

    public static void enablePush(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("enabled", true).apply();
    }
}
