package com.quanetra.plugin.androidnative.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Lists travel to and from the game as one string, items joined by "|". The permissions reply
 * joins two such lists with "|%|", which no item contains, so it splits back unambiguously.
 */
public class NativeUtility {
    public static final String SEPARATOR = "|";

    public static String[] StringToArray(String value) {
        if (value == null || value.isEmpty()) {
            return new String[0];
        }
        return value.split(Pattern.quote(SEPARATOR), -1);
    }

    public static String ArrayToString(String[] items) {
        return TextUtils.join(SEPARATOR, items);
    }

    public static String ArrayToString(int[] items) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < items.length; i++) {
            if (i > 0) {
                result.append(SEPARATOR);
            }
            result.append(items[i]);
        }
        return result.toString();
    }
}
