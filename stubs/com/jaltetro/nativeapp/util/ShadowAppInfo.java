// Stand-in for the native library "calculate" (libcalculate.so, loaded by CalculateApp): a Robolectric shadow of
// AppInfo's native getters whose values come from the system properties calculate.productKey,
// calculate.productSecretKey, calculate.buglyKey, calculate.buglyDebugKey and calculate.aliOneKeyLogin (when unset,
// "standin-<name>"; no real key). Registered in src/test/resources/robolectric.properties (shadows=...).
package com.jaltetro.nativeapp.util;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AppInfo.class)
public class ShadowAppInfo {

    private static String setting(String name) {
        return System.getProperty("calculate." + name, "standin-" + name);
    }

    @Implementation
    protected String getAliOneKeyLogin() {
        return setting("aliOneKeyLogin");
    }

    @Implementation
    protected String getProductKey() {
        return setting("productKey");
    }

    @Implementation
    protected String getProductSecretKey() {
        return setting("productSecretKey");
    }

    @Implementation
    protected String getBuglyKey() {
        return setting("buglyKey");
    }

    @Implementation
    protected String getBuglyDebugKey() {
        return setting("buglyDebugKey");
    }
}
