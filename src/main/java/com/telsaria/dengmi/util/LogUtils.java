/*
 * Wraps android.util.Log with the fixed tag "dengmi", so a log filter on that tag shows every line
 * written through these helpers.
 */
package com.telsaria.dengmi.util;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "dengmi";

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
