/*
 * Keeps SDK-wide state in static fields: init stores the application context and hands the app key
 * and secret to other classes, while the getters expose the context and the local fields. Both
 * init overloads take the same steps in the same order. The two-argument form differs only in that
 * it sets the secret to null.
 */
package com.sdk.base.module.manager;

import android.content.Context;

import androidx.annotation.Keep;

import com.sdk.base.framework.utils.app.AppUtils;

import g.d.g.c;
import g.d.v.a;

/**
 * sdk管理器
 */
public abstract class SDKManager {
    //应用程序上下文
    public static Context context;
    private static String appId = "";
    private static String appKey = "";
    private static String secret;
    private static boolean featureA = true;
    private static boolean featureC = true;
    private static boolean featureB = true;
    
    public static Context getContext() {
        return context;
    }
    
    public static String getAppKey() {
        return appKey;
    }
    
    public static String getAppId() {
        return appId;
    }
    
    public static String getSecret() {
        return secret;
    }
    
    public static boolean isFeatureA() {
        return featureA;
    }
    
    public static boolean isFeatureC() {
        return featureC;
    }
    
    public static boolean isFeatureB() {
        return featureB;
    }
    
    @Keep
    public static void init(Context context, String appKey) {
        // The context is stored first, so getContext returns it even if a later step throws.
        SDKManager.context = context;
        a.a(context);
        AppUtils.isFirstLogin(context);//检查当前手机是否是第一次注册登陆
        a.b = appKey;
        // Setting null here means a later call to this shorter overload replaces any secret that
        // an earlier three-argument init stored.
        a.c_3 = null;
    }
    
    /**
     * 初始化sdk
     */
    @Keep
    public static void init(Context context, String secret, String appKey) {
        SDKManager.context = context;
        a.a(context);
        AppUtils.isFirstLogin(context);//检查当前手机是否是第一次注册登陆
        a.b = appKey;
        a.c_3 = secret;
    }
    
    /**
     * 设置 当前是否是debug模式
     */
    @Keep
    public static void setDebug(boolean isDebug) {
        c.b = isDebug;
    }
}
