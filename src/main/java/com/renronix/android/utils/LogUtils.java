/*
 * Builds one shared log tag from the app's package name and writes messages under it through
 * android.util.Log.
 */
package com.renronix.android.utils;

import android.content.Context;
import android.util.Log;

public class LogUtils {
    private static LogUtils mInstance;
    private static String TAG = null;
    private static final String LOG_PREFIX = "wggl_";

    private LogUtils() {
    }

    public static LogUtils init(Context context) {
        if (mInstance == null) {
            mInstance = new LogUtils();
        }

        String[] split = context.getPackageName().split("\\.");
        // Needs at least three dot-separated parts, or split[2] throws. For example,
        // "com.example.app" gives "wggl_app". TAG stays null until init runs.
        TAG = LOG_PREFIX + split[2];
        return mInstance;
    }

    public static void D(String message) {
    }

    public static void E(String msg) {
        Log.e(TAG, msg);
    }

    public static void E(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }

    public static void W(String msg) {
        Log.w(TAG, msg);
    }

    public static void I(String msg) {
        Log.i(TAG, msg);
    }
}
