package com.elvodex.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class SwipeUtils {

    public static boolean isAdColumnEnabled(Context context) {
        return SwipePrefs.getInstance().isAdColumnEnabled();
    }

    /**
     * The menu and the triggers are overlay windows, so swipe needs the overlay permission.
     */
    public static boolean isSwipeAllowed(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }
}
