// Stand-in for the Sensors Analytics SDK's auto-track helper (an analytics service, not used here): the build's
// auto-track hooks that the app's click and dialog listeners call. No event leaves the machine; each is only logged.
package com.sensorsdata.analytics.android.autotrack.aop;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

public class SensorsDataAutoTrackHelper {
    private static final String TAG = "SensorsDataStandIn";

    public static void trackViewOnClick(View view) {
        Log.d(TAG, "click " + (view == null ? "null" : view.getClass().getSimpleName() + "#" + view.getId()));
    }

    public static void trackDialog(DialogInterface dialog, int which) {
        Log.d(TAG, "dialog button " + which);
    }
}
