/*
 * Answers bridge calls from a page about the host app, the device and installed apps, and opens
 * other apps or a browser. Each public method carries @JoJoJsMethod and takes its reply channel as
 * a JoJoJsAsyncCallBack. It fills a JoJoJsDataBean with a status, a message and data, then sends
 * it as a JSON string through returnCallBackData from a finally block. So one reply goes out
 * whether the work succeeds or hits a caught exception. The shared helper supplies the Context and
 * the map of registered methods.
 */
package com.jaltetro.lib.webview;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaltetro.lib.webview.annotation.JoJoJsCallBack;
import com.jaltetro.lib.webview.annotation.JoJoJsMethod;
import com.jaltetro.lib.webview.annotation.JoJoJsParameter;
import com.jaltetro.lib.webview.bean.JoJoJsDataBean;
import com.jaltetro.lib.webview.bean.ReflectTargetInfo;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;

public class JoJoJsBasicMethod implements JoJoJsInterface{

    /**
     * serializeNulls keeps null entries in the output, so deviceInfo's deviceName and a failed
     * appInfo channel reach the page as JSON null instead of being dropped.
     */
    private static final Gson gson = new GsonBuilder().serializeNulls().create();

    /**
     * Only the constructor sets this, because the class keeps the interface's no-op setter. Every
     * method reads its Context or the method map through it.
     */
    private JoJoBridgeWebViewHelper mBridgeWebViewHelper;

    public JoJoJsBasicMethod(JoJoBridgeWebViewHelper mBridgeWebViewHelper) {
        this.mBridgeWebViewHelper = mBridgeWebViewHelper;
    }

    /**
     * Builds a device identifier. A name-based UUID from ANDROID_ID gives the same string on every
     * call on one device; the random branch gives a new value on each call.
     */
    private String getUUID() {
        String uuid;
        String androidIdValue = Settings.Secure.getString(
                mBridgeWebViewHelper.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        //判断androidId是否是有效值
        boolean isValidAndroidId = !"9774d56d682e549c".equals(androidIdValue);
        // The ID is used only when it differs from the one fixed value the code rejects. A null
        // ANDROID_ID also passes this test and then throws at getBytes, which deviceInfo catches
        // and reports as 603.
        if (isValidAndroidId && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            uuid = UUID.nameUUIDFromBytes(androidIdValue.getBytes(StandardCharsets.UTF_8)).toString();
        } else {
            //使用随机数
            uuid = UUID.randomUUID().toString();
        }
        return uuid;
    }

    /**
     * Single exit point for replies: each bridge method hands its serialized bean here once, from
     * its finally block.
     */
    private void returnCallBackData(String data, JoJoJsAsyncCallBack callBack) {
        callBack.result(data);
    }

    /**
     * The data field holds the info map as its own JSON string nested inside the outer JSON, so
     * the page has to parse it a second time.
     */
    @JoJoJsMethod()
    public void appInfo(@JoJoJsCallBack("jojoJsCallBack") JoJoJsAsyncCallBack jojoJsCallBack) {
        JoJoJsDataBean result = new JoJoJsDataBean();
        Map<String, String> appInfoMap = new HashMap<>();
        String packageName = "";
        String appName = "";
        String versionName = "";
        String versionCode = "";
        // Stays empty when getApplicationInfo returns null, and becomes null only in the catch
        // block.
        String UMENG_CHANNEL = "";
        try {
            Context context = mBridgeWebViewHelper.getContext();
            PackageManager pm = context.getPackageManager();
            packageName = context.getPackageName();
            // 得到应用信息
            PackageInfo pi = pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            // A nonzero labelRes is resolved through the app's resources. Zero means there is no
            // label resource, so the label comes from getApplicationLabel instead.
            int labelRes = pi.applicationInfo.labelRes;
            // 得到应用名称
            appName = labelRes != 0 ? context.getResources().getString(labelRes)
                    : String.valueOf(pm.getApplicationLabel(pi.applicationInfo));
            versionName = pi.versionName;
            versionCode = String.valueOf(pi.versionCode);
            ApplicationInfo info = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (info != null) {
                // Channel lookup order is the meta-data key channelName, then UMENG_CHANNEL, then
                // the fixed default "ralneza". For example, with only UMENG_CHANNEL set to
                // "store", the reply carries "store".
                UMENG_CHANNEL = info.metaData != null ? info.metaData.getString("channelName") : null;
                if (UMENG_CHANNEL == null && info.metaData != null) {
                    UMENG_CHANNEL = info.metaData.getString("UMENG_CHANNEL");
                }

                if (UMENG_CHANNEL == null) {
                    UMENG_CHANNEL = "ralneza";
                }
            }
        } catch (Exception e) {
            // on failure the channel is reported as null, the rest as far as it was read
            UMENG_CHANNEL = null;
            e.printStackTrace();
        } finally {
            // Runs after success or failure, so the map always gets all five keys, each holding
            // whatever was read before any exception.
            appInfoMap.put("bundleID", packageName);
            appInfoMap.put("appName", appName);
            appInfoMap.put("version", versionName);
            appInfoMap.put("build", versionCode);
            appInfoMap.put("channel", UMENG_CHANNEL);

            result.setMsg("success");
            result.setStatus(HttpsURLConnection.HTTP_OK);
            result.setData(gson.toJson(appInfoMap));
            returnCallBackData(gson.toJson(result), jojoJsCallBack);
        }
    }


    /**
     * On success the payload has seven keys, and deviceName is always null. osVersion joins
     * "Android" and the release with no space, so release 13 gives "Android13".
     */
    @JoJoJsMethod()
    public void deviceInfo(@JoJoJsCallBack("jojoJsCallBack") JoJoJsAsyncCallBack jojoJsCallBack) {
        Map<String, String> resultDataMap = new HashMap<>();
        JoJoJsDataBean result = new JoJoJsDataBean();
        try {
            String osVersion = "Android" + Build.VERSION.RELEASE;
            String deviceBrand = Build.MANUFACTURER;
            String deviceModel = Build.MODEL;
            String product = Build.PRODUCT;
            String uuid = getUUID();
            resultDataMap.put("platform", "Android");
            resultDataMap.put("osVersion", osVersion);
            resultDataMap.put("deviceBrand", deviceBrand);
            resultDataMap.put("deviceModel", deviceModel);
            resultDataMap.put("product", product);
            resultDataMap.put("UUID", uuid);
            resultDataMap.put("deviceName", null);
            result.setData(gson.toJson(resultDataMap));
            result.setMsg("success");
            result.setStatus(HttpsURLConnection.HTTP_OK);
        } catch (Exception e) {
            result.setMsg("获取设备信息失败");
            result.setStatus(603);
        } finally {
            returnCallBackData(gson.toJson(result), jojoJsCallBack);
        }
    }

    /**
     * Reports whether a bridge method is registered by looking methodName up in the helper's map.
     * An empty map and a missing key both give hasApi false.
     */
    @JoJoJsMethod()
    public void hasApi(@JoJoJsParameter("methodName") String methodName,
                       @JoJoJsCallBack("jojoJsCallBack") JoJoJsAsyncCallBack jojoJsCallBack) {
        JoJoJsDataBean result = new JoJoJsDataBean();
        Map<String, Object> joJoJsDataHashMap = new HashMap<>();
        try {
            Map<String, ReflectTargetInfo> joJoJsMap = mBridgeWebViewHelper.getMap();

                if (joJoJsMap.size() > 0) {
                ReflectTargetInfo reflectTargetInfo = joJoJsMap.get(methodName);
                if (reflectTargetInfo == null) {
                    joJoJsDataHashMap.put("hasApi", false);
                } else {
                    joJoJsDataHashMap.put("hasApi", true);
                }
            } else {
                joJoJsDataHashMap.put("hasApi", false);
            }
            result.setData(gson.toJson(joJoJsDataHashMap));
            result.setMsg("success");
            result.setStatus(HttpsURLConnection.HTTP_OK);
        } catch (Exception e) {
            result.setStatus(605);
            result.setMsg("检测发生异常且失败");
        } finally {
            returnCallBackData(gson.toJson(result), jojoJsCallBack);
        }
    }

    /**
     * Decides installation by a linear scan of the installed packages for an exact package-name
     * match. A null packageName matches nothing and gives false.
     */
    @JoJoJsMethod()
    public void isAppInstalled(@JoJoJsParameter("packageName") String packageName,
            @JoJoJsParameter("urlScheme") String urlScheme,
                   @JoJoJsCallBack("jojoJsCallBack") JoJoJsAsyncCallBack jojoJsCallBack) {
        JoJoJsDataBean result = new JoJoJsDataBean();
        Map<String, Object> joJoJsDataHashMap = new HashMap<>();
        try {
            PackageManager pm = mBridgeWebViewHelper.getContext().getPackageManager();
            // Only package names are compared, so flag 0 asks for no extra package details.
            List<PackageInfo> installList = pm.getInstalledPackages(0);
            boolean isInstalled = false;
            if (installList != null) {
                for (int i = 0; i < installList.size(); i++) {
                    if (installList.get(i).packageName.equals(packageName)) {
                        isInstalled = true;
                        break;
                    }
                }
            }
            if (isInstalled) {
                joJoJsDataHashMap.put("isInstalled", true);
            } else {
                joJoJsDataHashMap.put("isInstalled", false);
            }
            result.setData(gson.toJson(joJoJsDataHashMap));
            result.setMsg("success");
            result.setStatus(HttpsURLConnection.HTTP_OK);
        } catch (Exception e) {
            result.setStatus(605);
            result.setMsg("检测发生异常且失败");
        } finally {
            returnCallBackData(gson.toJson(result), jojoJsCallBack);
        }
    }

    /**
     * Delegates to isAppInstalled with a fixed package name, so the reply has the same isInstalled
     * shape and the same status codes.
     */
    @JoJoJsMethod()
    public void isWechatInstalled(@JoJoJsCallBack("jojoJsCallBack") JoJoJsAsyncCallBack jojoJsCallBack) {
        isAppInstalled("com.tencent.mm", null, jojoJsCallBack);
    }

    /**
     * Starts the package's launch intent from the helper's Context.
     */
    @JoJoJsMethod()
    public void openApp(@JoJoJsParameter("packageName") String packageName,
            @JoJoJsParameter("urlScheme") String urlScheme,
                @JoJoJsParameter("page") String page,
                @JoJoJsCallBack("jojoJsCallBack") JoJoJsAsyncCallBack jojoJsCallBack) {
        JoJoJsDataBean result = new JoJoJsDataBean();
        try {
            Context context = mBridgeWebViewHelper.getContext();
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            context.startActivity(intent);
            result.setStatus(HttpsURLConnection.HTTP_OK);
            result.setMsg("success");
        } catch (Exception e) {
            result.setStatus(603);
            result.setMsg("success");
        } finally {
            returnCallBackData(gson.toJson(result), jojoJsCallBack);
        }
    }

    /**
     * Hands the URL to whichever app handles ACTION_VIEW for it. Data is set to null explicitly,
     * so with serializeNulls the reply shows data as null.
     */
    @JoJoJsMethod()
    public void openBrowser(@JoJoJsParameter("url") String url,
               @JoJoJsCallBack("jojoJsCallBack") JoJoJsAsyncCallBack jojoJsCallBack) {
        JoJoJsDataBean result = new JoJoJsDataBean();
        Intent intent = new Intent();
        try {
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            Context context = mBridgeWebViewHelper.getContext();
            context.startActivity(intent);
            result.setData(null);
            result.setStatus(HttpsURLConnection.HTTP_OK);
            result.setMsg("success");
        } catch (Exception e) {
            result.setStatus(603);
            result.setMsg("浏览器打开失败");
        } finally {
            returnCallBackData(gson.toJson(result), jojoJsCallBack);
        }
    }
}
