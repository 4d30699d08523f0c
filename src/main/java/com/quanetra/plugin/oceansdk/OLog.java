/*
 * Writes messages to the Android log under one fixed tag and drops those below a level threshold
 * held in a public static field. The six short methods v, d, i, w, e and a each pass their Android
 * Log level to logCommon. logCommon checks the threshold, optionally prefixes the caller's class
 * and method, and picks the matching Log call.
 */
package com.quanetra.plugin.oceansdk;

import android.util.Log;

public class OLog {

    public final static String TAG = "OceanSdk";

    public static void logCommon(int level, String message, boolean more) {
        // Android's levels rise from VERBOSE to ASSERT. With the default threshold of DEBUG, v()
        // output is dropped; setting curLogLevel to Log.WARN also drops d() and i().
        if (level >= curLogLevel) {

            if (more) {
                message = getDetailLog(message);
            }

            switch (level) {
                case Log.VERBOSE:
                    Log.v(TAG, message);
                    break;
                case Log.DEBUG:
                    Log.d(TAG, message);
                    break;
                case Log.INFO:
                    Log.i(TAG, message);
                    break;
                case Log.WARN:
                    Log.w(TAG, message);
                    break;
                case Log.ERROR:
                    Log.e(TAG, message);
                    break;
                case Log.ASSERT:
                    Log.wtf(TAG, message);
                    break;
                // Reached only when logCommon is called directly with a level outside the six
                // above that still meets the threshold.
                default:
                    Log.w(TAG, message);
                    break;
            }
        }
    }

    public static void v(String message, boolean more) {
        logCommon(Log.VERBOSE, message, more);
    }

    public static void v(String message) {
        logCommon(Log.VERBOSE, message, false);
    }

    public static void d(String message, boolean more) {
        logCommon(Log.DEBUG, message, more);
    }

    public static void d(String message) {
        logCommon(Log.DEBUG, message, false);
    }

    public static void i(String message, boolean more) {
        logCommon(Log.INFO, message, more);
    }

    public static void i(String message) {
        logCommon(Log.INFO, message, false);
    }

    public static void w(String message, boolean more) {
        logCommon(Log.WARN, message, more);
    }

    public static void w(String message) {
        logCommon(Log.WARN, message, false);
    }

    public static void e(String message, boolean more) {
        logCommon(Log.ERROR, message, more);
    }

    public static void e(String message) {
        logCommon(Log.ERROR, message, false);
    }

    public static void a(String message, boolean more) {
        logCommon(Log.ASSERT, message, more);
    }

    public static void a(String message) {
        logCommon(Log.ASSERT, message, false);
    }

    // prefixes the message with the calling class and method
    protected static String getDetailLog(String message) {
        // Frames 0 to 2 are this method, logCommon and the short wrapper, so index 3 names the
        // wrapper's caller. Calling logCommon directly with more set names one frame further up.
        StackTraceElement ste = new Throwable().fillInStackTrace().getStackTrace()[3];
        return ste.getClassName() + "." + ste.getMethodName() + "(): " + message;
    }

    /**
     * Public and mutable, so a change affects every later call.
     */
    public static int curLogLevel = Log.DEBUG;
}
