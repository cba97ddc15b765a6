// Stand-in for the end of the app's process (Android host): AppUtils.exitApp finishes every activity, then calls
// System.exit, which here would end the JVM that hosts Robolectric. This Robolectric shadow finishes the activities
// the same way and records the exit instead. Registered in src/test/resources/robolectric.properties (shadows=...).
package com.jaltetro.standin;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(AppUtils.class)
public class ShadowAppUtils {
    private static volatile boolean exited;

    @Implementation
    protected static void exitApp() {
        ActivityUtils.finishAllActivities();
        exited = true;
    }

    /** True once the app has asked to end its process. */
    public static boolean hasExited() {
        return exited;
    }

    @Resetter
    public static void reset() {
        exited = false;
    }
}
