/* Replacement for the channel SDK's debug log: writes only while isDebug is set. */
package com.cs.csgamesdk.util;

import android.util.Log;

public class L {
    public static boolean isDebug;

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, msg);
        }
    }
}
