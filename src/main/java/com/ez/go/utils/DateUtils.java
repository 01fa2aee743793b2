/*
 * Cuts a string to its first ten characters. Shorter input is returned whole, and null or empty
 * input gives an empty string.
 */
package com.ez.go.utils;

import android.text.TextUtils;

public class DateUtils {
    public static String getYMD(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }

        if (str.length() >= 10) {
            return str.substring(0, 10);
        }

        return str;
    }
}
