/*
 * Thin wrappers that pass a tag and a message straight to android.util.Log at verbose, debug and
 * error level.
 */
package com.elvodex.util;

import android.util.Log;

public class SwipeLog {

    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
