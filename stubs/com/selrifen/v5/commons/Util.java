/*
 * Stand-in for the channel SDK's utilities (not rebuilt here).
 */
package com.selrifen.v5.commons;

import android.content.Context;

public class Util {
    public static int convertDPToPixels(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
