/*
 * Stand-in for the channel SDK's settings store (not rebuilt here): reads the floating button's
 * start-up menu from the app's private preferences.
 */
package com.selrifen.v5.commons;

import android.content.Context;
import android.content.SharedPreferences;

public class GamotaPreferencesHelper {
    public static final String PREFS = "selrifen_sdk";
    public static final String FLOAT_BUTTON_STARTUP_MENU = "float_button_startup_menu";
    private static final GamotaPreferencesHelper instance = new GamotaPreferencesHelper();
    private SharedPreferences prefs;

    public static GamotaPreferencesHelper getInstance() {
        return instance;
    }

    public GamotaPreferencesHelper init(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return this;
    }

    public int getFloatButtonStartupMenu() {
        return prefs.getInt(FLOAT_BUTTON_STARTUP_MENU, 1);
    }
}
