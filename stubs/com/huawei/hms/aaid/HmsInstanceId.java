// Stand-in for the Huawei HMS SDK's HmsInstanceId (vendor push service, not served): an app instance id and a push
// token issued for this app (kept across starts).
package com.huawei.hms.aaid;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.aaid.entity.AAIDResult;

import java.util.UUID;

public class HmsInstanceId {
    private final SharedPreferences prefs;

    private HmsInstanceId(Context context) {
        prefs = context.getSharedPreferences("hms_standin", Context.MODE_PRIVATE);
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    public Task<AAIDResult> getAaid() {
        return new Task<>(new AAIDResult(issued("aaid")), null);
    }

    public String getToken(String appId, String scope) throws Exception {
        if (TextUtils.isEmpty(appId)) throw new Exception("appId is empty");
        return issued("token_" + appId + "_" + scope);
    }

    private synchronized String issued(String key) {
        String value = prefs.getString(key, null);
        if (value == null) {
            value = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(key, value).apply();
        }
        return value;
    }
}
