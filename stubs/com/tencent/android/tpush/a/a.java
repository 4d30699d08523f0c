/*
 * Stand-in for the push service's logger (the push service can't be had here).
 */
package com.tencent.android.tpush.a;

import android.util.Log;

public class a {
    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
