/*
 * Writes debug log lines under the "EZGO" tag, or under "PushManager" for p().
 */
package com.ez.go.utils;

import android.util.Log;

public class LogUtil {
    public static void d(String msg) {
        Log.d("EZGO", msg);
    }

    public static void p(String msg) {
        Log.d("PushManager", msg);
    }
}
