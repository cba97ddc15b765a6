/*
 * Singleton entry point for the login endpoints. initGlobalHeaders fills a shared static header
 * map, and the RetrofitManager built over that map is read through a delegate. The LoginService
 * created from that manager's Retrofit instance is cached on first use. Each request method joins
 * the switcher's base URL with a path constant and passes the call and its continuation to the
 * service, returning the service's result.
 */
package com.jaltetro.biz.login.api;

import android.annotation.SuppressLint;
import android.app.Application;

import com.blankj.utilcode.util.d;
import com.blankj.utilcode.util.g_2;
import com.blankj.utilcode.util.j0;
import com.jaltetro.biz.login.api.response.LoginResponseWrapper;
import com.jaltetro.biz.login.api.response.LoginResultBean;
import com.jaltetro.biz.login.api.response.SignatureResultBean;
import com.jaltetro.biz.login.switcher.LoginEnvironmentSwitcher;
import com.jaltetro.lib.net.RetrofitManager;

import i.c0.d.l_2;
import i.f_2;
import i.h_2;

import java.util.LinkedHashMap;
import java.util.Map;

import l.a.a;

public final class LoginHttpClient {
    private static LoginService mLoginService;
    private static final f_2 mRetrofitManager$delegate;
    /**
     * Package-visible so the RetrofitManager factory can hand this same map object to
     * LoginHttpHeader; initGlobalHeaders fills it.
     */
    static final Map<String, String> mGlobalHeaders = new LinkedHashMap<>();
    public static final LoginHttpClient INSTANCE = new LoginHttpClient();

    static {
        f_2 delegate;
        delegate = h_2.c(LoginHttpClient$mRetrofitManager$2.INSTANCE);
        mRetrofitManager$delegate = delegate;
    }

    private LoginHttpClient() {
    }

    private final LoginService createService() {
        // The service is built on the first request and kept in a static field, so later requests
        // reuse the same instance for the life of the process.
        if (mLoginService == null) {
            mLoginService = INSTANCE.getMRetrofitManager().getRetrofit().b(LoginService.class);
        }
        LoginService loginService = mLoginService;
        l_2.c(loginService);
        return loginService;
    }

    private final RetrofitManager getMRetrofitManager() {
        return (RetrofitManager) mRetrofitManager$delegate.getValue();
    }

    private final String toOriginUrl(String path) {
        return LoginEnvironmentSwitcher.INSTANCE.getUrl() + path;
    }

    @SuppressLint("MissingPermission")
    public final void initGlobalHeaders(Map<String, String> addHeaders) {
        String appVersionName = d.e();
        Map<String, String> map = mGlobalHeaders;
        map.put("TM-UserAgent-appChannel", "Acme");
        l_2.d(appVersionName, "appVersionName");
        map.put("TM-UserAgent-appIdentityVersion", appVersionName);
        map.put("TM-UserAgent-deviceOS", "android");
        Application application = j0.a();
        l_2.d(application, "Utils.getApp()");
        String packageName = application.getPackageName();
        l_2.d(packageName, "Utils.getApp().packageName");
        map.put("TM-UserAgent-appBundleIdentifier", packageName);
        map.put("TM-UserAgent-productVersion", appVersionName);
        // Device model and OS version are read inside a try, so a failure only logs a message and
        // leaves the headers already put in place.
        try {
            String model = g_2.j();
            l_2.d(model, "DeviceUtils.getModel()");
            map.put("TM-UserAgent-deviceModel", model);
            String sdkVersionName = g_2.l();
            l_2.d(sdkVersionName, "DeviceUtils.getSDKVersionName()");
            map.put("TM-UserAgent-deviceOSVersion", sdkVersionName);
        } catch (Exception e) {
            a.a("获取设备信息失败，e:" + e.getMessage());
        }
        // Caller headers are copied last, so a key equal to a default one (e.g.
        // TM-UserAgent-appChannel) overrides it; a null or empty map adds nothing.
        if (addHeaders != null && (!addHeaders.isEmpty())) {
            for (Map.Entry<String, String> entry : addHeaders.entrySet()) {
                mGlobalHeaders.put(entry.getKey(), entry.getValue());
            }
        }
    }

    public final Object reportCode(String code, i.z.d<? super LoginResponseWrapper<LoginResultBean>> continuation) {
        return createService().reportCode(toOriginUrl(LoginService.URL_REPORT_CODE_PATH), code, continuation);
    }

    public final void switcherEnvironment(int environment) {
        LoginEnvironmentSwitcher.INSTANCE.switcherEnvironment(environment);
    }

    public final Object weChatSignature(i.z.d<? super LoginResponseWrapper<SignatureResultBean>> continuation) {
        return createService().weChatSignature(toOriginUrl(LoginService.URL_WECHAT_SIGNATURE_PATH), continuation);
    }
}
