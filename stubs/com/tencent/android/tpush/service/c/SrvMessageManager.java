/*
 * Stand-in for the push service's report sender (the push server can't be had here): each report
 * is written to the log, naming the report and its argument.
 */
package com.tencent.android.tpush.service.c;

import android.content.Context;

import com.tencent.android.tpush.a.a;

public class SrvMessageManager {
    private static final String TAG = "SrvMessageManager";

    public void reportFirst(Context context, String extra) {
        a.i(TAG, "reportFirst " + extra);
    }

    public void reportTimed(Context context, long time) {
        a.i(TAG, "reportTimed " + time);
    }

    public void reportDetail(Context context, String extra) {
        a.i(TAG, "reportDetail " + extra);
    }
}
