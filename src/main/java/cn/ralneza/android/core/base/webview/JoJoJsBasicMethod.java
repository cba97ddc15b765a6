/*
 * Exposes bridge methods, each marked @JoJoJsMethod, that a page in a WebView can call to query
 * the device, the host app and other installed apps, or to launch an app or a browser. Every
 * method builds a JoJoJsDataBean with a numeric status, a message and, where there is a payload, a
 * map already turned into JSON text. The whole bean is then serialized again and handed to the
 * page through the async callback. The helper given to the constructor supplies the Context and
 * the registry of callable methods that hasApi consults. Status 200 marks success; caught failures
 * in most methods report 603 or 605, while appInfo reports 200 with whatever it gathered.
 */
package cn.ralneza.android.core.base.webview;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import cn.ralneza.android.core.base.webview.annotation.JoJoJsCallBack;
import cn.ralneza.android.core.base.webview.annotation.JoJoJsMethod;
import cn.ralneza.android.core.base.webview.annotation.JoJoJsParameter;
import cn.ralneza.android.core.base.webview.bean.JoJoJsDataBean;
import cn.ralneza.android.core.base.webview.bean.ReflectTargetInfo;

import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class JoJoJsBasicMethod implements JoJoJsInterface {


    /**
     * Source of the Context for package and activity calls and of the method registry; set once by
     * the constructor, and the methods that use it assume it is non-null.
     */
    private JoJoBridgeWebViewHelper mHelper = null;

    public JoJoJsBasicMethod(JoJoBridgeWebViewHelper helper){
        this.mHelper = helper;
    }
    /**
     * serializeNulls keeps map entries whose value is null, so deviceInfo's deviceName and
     * appInfo's fallback channel appear in the JSON as null instead of being dropped.
     */
    private Gson gson = new GsonBuilder().serializeNulls().create();



    /**
     * Hashes the ANDROID_ID into a name-based (version 3) UUID, so the same id always maps to the
     * same UUID string across calls.
     */
    private String getUUID(){
        //获取android_id
        String unique_id  = Settings.Secure.getString(mHelper.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        //已知无效的android_id时，生成一个随机数
        if (unique_id.equals("9774d56d682e549c")) {
            // For the one id value singled out above, a fresh random UUID is returned instead, so
            // on such devices the result differs on every call.
            unique_id = UUID.randomUUID().toString();
        } else {
            unique_id = UUID.nameUUIDFromBytes(unique_id.getBytes(StandardCharsets.UTF_8)).toString();
        }
        return unique_id;
    }

    /**
     * Single point where results reach the page; callers pass the bean already serialized to JSON.
     */
    private void returnCallBackData(String result,JoJoJsAsyncCallBack callBack){
        callBack.result(result);
    }



    @JoJoJsMethod
    public void openApp(@JoJoJsParameter("packageName")String packageName,
                        @JoJoJsParameter("urlScheme")String urlScheme,
                        @JoJoJsParameter("page")String page,
                        @JoJoJsCallBack("jojoJsCallBack") JoJoJsAsyncCallBack callBack) {
        JoJoJsDataBean ret = new JoJoJsDataBean();
        try {
            PackageManager packageManager = mHelper.getContext().getPackageManager();
            // Starts the package's launcher activity; any exception from getting or starting the
            // intent lands in the catch and reports status 603.
            Intent intent = packageManager.getLaunchIntentForPackage(packageName);
            mHelper.getContext().startActivity(intent);
            ret.setStatus(200);
            ret.setMsg("success");
        }catch (Exception e){
            ret.setStatus(603);
            ret.setMsg("success");
        }finally {
            // The finally block makes the callback fire on both the success and the caught-failure
            // path.
            String jsonRet = gson.toJson(ret);
            returnCallBackData(jsonRet,callBack);
        }
    }





    @JoJoJsMethod
    public void hasApi(@JoJoJsParameter("methodName")String methodName,
                       @JoJoJsCallBack("jojoJsCallBack") JoJoJsAsyncCallBack callBack) {
        JoJoJsDataBean ret = new JoJoJsDataBean();
        Map<String, Object> data = new HashMap<>();
        try {
            Map<String, ReflectTargetInfo> map = mHelper.getMap();
            if(map.size() <= 0){
                data.put("hasApi",false);
            }else{
                // Looks the name up in the helper's registry, so hasApi is true only when a bridge
                // method is registered under exactly that key.
                ReflectTargetInfo tempInfo = map.get(methodName);
                if(tempInfo == null){
                    data.put("hasApi",false);
                }else{
                    data.put("hasApi",true);
                }

            }
            // The map becomes JSON text such as {"hasApi":true} before it goes into the bean, so
            // the final payload carries it as already-encoded data.
            ret.setData(gson.toJson(data));
            ret.setMsg("success");
            ret.setStatus(200);

        }catch (Exception e){
            ret.setStatus(605);
            ret.setMsg("检测发生异常且失败");
        }finally {
            String jsonRet = gson.toJson(ret);
            returnCallBackData(jsonRet,callBack);
        }
    }

    @JoJoJsMethod
    public void deviceInfo(@JoJoJsCallBack("jojoJsCallBack") JoJoJsAsyncCallBack callBack){
        Map<String, Object> data = new HashMap<>();
        JoJoJsDataBean ret = new JoJoJsDataBean();
        try {
            // No separator is added, so a release string of 13 gives "Android13".
            String osVersion = "Android" + Build.VERSION.RELEASE;
            String deviceBrand =  Build.MANUFACTURER;//手机厂商
            String deviceModel =  Build.MODEL; //手机型号
            String product = Build.PRODUCT;
            String UUID = getUUID();
            data.put("platform", "Android");
            data.put("osVersion", osVersion);
            data.put("deviceBrand", deviceBrand);
            data.put("deviceModel", deviceModel);
            data.put("product", product);
            data.put("UUID", UUID);
            // Always null here, yet still present in the output because gson serializes nulls.
            data.put("deviceName",null);
            ret.setData(gson.toJson(data));
            ret.setMsg("success");
            ret.setStatus(200);
        }catch (Exception e){
            ret.setMsg("获取设备信息失败");
            ret.setStatus(603);
        }finally {
            String jsonRet = gson.toJson(ret);
            returnCallBackData(jsonRet,callBack);
        }
    }

    @JoJoJsMethod
    public void isWechatInstalled(@JoJoJsCallBack("jojoJsCallBack") JoJoJsAsyncCallBack callBack) {
        // Delegates with a fixed package name and no scheme, so its answer follows
        // isAppInstalled's rules.
        isAppInstalled("com.tencent.mm",null,callBack);
    }

    @JoJoJsMethod
    public void isAppInstalled(@JoJoJsParameter("packageName")String packageName,
                               @JoJoJsParameter("urlScheme")String urlScheme,
                               @JoJoJsCallBack("jojoJsCallBack") JoJoJsAsyncCallBack callBack) {
        JoJoJsDataBean ret = new JoJoJsDataBean();
        Map<String, Object> data = new HashMap<>();
        try {
            // Uses the global application context rather than the helper's; an app that is
            // installed but disabled reports isInstalled false.
            ApplicationInfo app = Utils.getApp().getPackageManager().getApplicationInfo(packageName, 0);
            if (app.enabled) {
                data.put("isInstalled", true);
            }else{
                data.put("isInstalled", false);
            }
            ret.setData(gson.toJson(data));
            ret.setMsg("success");
            ret.setStatus(200);
        }catch (PackageManager.NameNotFoundException e1){
            data.put("isInstalled",false);
            ret.setData(gson.toJson(data));
            ret.setMsg("success");
            ret.setStatus(200);
        }catch (Exception e2){
            ret.setStatus(605);
            ret.setMsg("检测发生异常且失败");
        }finally {
            String jsonRet = gson.toJson(ret);
            returnCallBackData(jsonRet,callBack);
        }
    }


    @JoJoJsMethod
    public void appInfo(@JoJoJsCallBack("jojoJsCallBack") JoJoJsAsyncCallBack callBack) {
        JoJoJsDataBean ret = new JoJoJsDataBean();
        Map<String, Object> data = new HashMap<>();
        // Defaults are empty strings so that a failure partway through still reports whatever was
        // read before it.
        String appName = "";
        String bundleId = "";
        String version  = "";
        String build = "";
        String channel = "";
        try {
            PackageManager packageManager = mHelper.getContext().getPackageManager();
            bundleId  = mHelper.getContext().getPackageName();
            PackageInfo info = packageManager.getPackageInfo(bundleId,
                    PackageManager.GET_META_DATA);
            version = info.versionName; //版本名称
            // versionCode is an int turned into text, so 42 becomes "42".
            build = String.valueOf(info.versionCode); //版本号
            //数据存放在meta-data里
            ApplicationInfo appInfo = packageManager.getApplicationInfo(bundleId,
                    PackageManager.GET_META_DATA);

            if(appInfo != null && appInfo.metaData != null) {
                // channel stays empty when the app has no meta-data bundle, and becomes null if
                // the bundle lacks the channelName key.
                channel = appInfo.metaData.getString("channelName");
            }

            appName = info.applicationInfo.loadLabel(packageManager).toString();
            // Falls back to the label resource id when loadLabel yields an empty label.
            if(TextUtils.isEmpty(appName)) {
                int stringId = info.applicationInfo.labelRes;
                appName = mHelper.getContext().getResources().getString(stringId);
            }
        }catch (Exception e){
            // On an Exception the page still gets status 200 with the fields read so far and
            // channel forced to null; the early return keeps the normal reply below from being
            // sent a second time.
            e.printStackTrace();
            data.put("bundleID",bundleId);
            data.put("appName",appName);
            data.put("version",version);
            data.put("build", build);
            data.put("channel",null);
            ret.setMsg("success");
            ret.setStatus(200);
            ret.setData(gson.toJson(data));
            String jsonRet = gson.toJson(ret);
            returnCallBackData(jsonRet,callBack);
            return;
        }catch (Throwable t){
            // 出现错误时仍然回调已获取的信息，然后重新抛出
            data.put("bundleID",bundleId);
            data.put("appName",appName);
            data.put("version",version);
            data.put("build", build);
            data.put("channel",channel);
            ret.setMsg("success");
            ret.setStatus(200);
            ret.setData(gson.toJson(data));
            String jsonRet = gson.toJson(ret);
            returnCallBackData(jsonRet,callBack);
            throw t;
        }
        // Reached only when the try completed, since both catch blocks either return or rethrow.
        data.put("bundleID",bundleId);
        data.put("appName",appName);
        data.put("version",version);
        data.put("build", build);
        data.put("channel",channel);
        ret.setMsg("success");
        ret.setStatus(200);
        ret.setData(gson.toJson(data));
        String jsonRet = gson.toJson(ret);
        returnCallBackData(jsonRet,callBack);
    }

    @JoJoJsMethod
    public void openBrowser(@JoJoJsParameter("url")String url,
                            @JoJoJsCallBack("jojoJsCallBack") JoJoJsAsyncCallBack callBack){
        JoJoJsDataBean ret = new JoJoJsDataBean();
        try {
            Intent intent= new Intent();
            // Builds an implicit VIEW intent with the browsable category; clearing component and
            // selector leaves the choice of handler to matching on data and category.
            intent.setAction("android.intent.action.VIEW");
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            // The url is parsed as given; any exception while parsing or starting the activity
            // reports status 603.
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            mHelper.getContext().startActivity(intent);
            ret.setData(null);
            ret.setStatus(200);
            ret.setMsg("success");
        }catch (Exception e){
            ret.setStatus(603);
            ret.setMsg("浏览器打开失败");
        }finally {
            String jsonRet = gson.toJson(ret);
            returnCallBackData(jsonRet,callBack);
        }
    }


}
