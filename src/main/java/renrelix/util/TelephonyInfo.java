/*
 * Wraps two TelephonyManager getters so callers get a string or null: getManager looks up the
 * telephony service from the context, and each getter handles both a null manager and a
 * SecurityException.
 */
package renrelix.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Phone identifiers; null without a context or without the permission to read them.
 */
public final class TelephonyInfo {

    private TelephonyInfo() {
    }

    /**
     * With a null context the lookup is skipped, so getSystemService is never called on null and
     * each getter's single null check covers both cases.
     */
    private static TelephonyManager getManager(Context context) {
        return context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String getDeviceId(Context context) {
        TelephonyManager manager = getManager(context);
        try {
            return manager == null ? null : manager.getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }

    public static String getSubscriberId(Context context) {
        TelephonyManager manager = getManager(context);
        try {
            return manager == null ? null : manager.getSubscriberId();
        } catch (SecurityException e) {
            return null;
        }
    }
}
