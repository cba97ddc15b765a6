// Stand-in for the vivo push SDK's PushClient (vendor push service, not served): turning push on issues this app a
// reg id (kept across starts).
package com.vivo.push;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushClient {
    private final SharedPreferences prefs;
    private boolean initialized;

    private PushClient(Context context) {
        prefs = context.getSharedPreferences("vivo_push_standin", Context.MODE_PRIVATE);
    }

    public static PushClient getInstance(Context context) {
        return new PushClient(context);
    }

    public boolean isSupport() {
        return true;
    }

    public void checkManifest() {
    }

    public void initialize() {
        initialized = true;
    }

    public void turnOnPush(IPushActionListener listener) {
        if (!initialized && !prefs.contains("regId")) {
            listener.onStateChanged(-1);
            return;
        }
        if (!prefs.contains("regId")) {
            prefs.edit().putString("regId", UUID.randomUUID().toString().replace("-", "")).apply();
        }
        listener.onStateChanged(0);
    }

    public String getRegId() {
        return prefs.getString("regId", null);
    }
}
