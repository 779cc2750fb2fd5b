package com.yy.util;

import android.util.Log;

/**
 * Logging helpers used by the ad code.
 */
public class DebugUtil {
    /**
     * Thin pass-throughs to android.util.Log; tag and message go through unchanged.
     */
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
