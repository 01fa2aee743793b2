/*
 * Reports the device model name from Build.MODEL.
 */
package com.ez.go.utils;

import android.content.Context;
import android.os.Build;

public class DeviceUtils {

    public static String getDeviceType(Context context) {
        return Build.MODEL;
    }
}
