/*
 * Stand-in for the crash reporting service (its package reports to its own servers and ships
 * Android-only native libraries): init keeps the app id, and an exception posted after init is
 * written to the log with that id.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    public static final String TAG = "CrashReport";
    private static String appId;

    public static void initCrashReport(Context context, String appId, boolean debug) {
        CrashReport.appId = appId;
        Log.i(TAG, "init app " + appId + (debug ? " (debug)" : ""));
    }

    public static void postCatchedException(Throwable throwable) {
        if (appId == null) {
            return;
        }
        Log.e(TAG, "app " + appId + " caught: " + throwable.getMessage(), throwable);
    }
}
