package com.elvodex.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Swipe stays off while any package of the settings' block list is installed.
 */
public class SwipeBlockList {

    public static boolean isBlocked(Context context) {
        PackageManager pm = context.getPackageManager();
        for (String packageName : SwipePrefs.getInstance().getBlockList()) {
            try {
                pm.getPackageInfo(packageName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        return false;
    }
}
