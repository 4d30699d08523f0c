/*
 * Stand-in for the channel SDK's encrypted preferences (not rebuilt here): the values persist in
 * the app's private preferences; this stand-in takes the password but stores them as they are.
 */
package com.selrifen.v5.libs.encryptedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class EncryptedPreferences {
    public static final String PREFS = "selrifen_encrypted_prefs";
    private final SharedPreferences prefs;

    private EncryptedPreferences(Context context) {
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public SharedPreferences.Editor edit() {
        return prefs.edit();
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder withEncryptionPassword(String password) {
            return this;
        }

        public EncryptedPreferences build() {
            return new EncryptedPreferences(context);
        }
    }
}
