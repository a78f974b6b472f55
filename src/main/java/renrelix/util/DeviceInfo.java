/*
 * Reads screen size and density, locale, app version, platform level, model, maker and active
 * network type. Each call asks the system afresh; nothing is cached.
 */
package renrelix.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.util.Locale;

/**
 * The device's screen, build and network, as sent with each lookup.
 */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    public static String getLocale() {
        // Language and country joined by an underscore, such as en_US, not just the language code.
        return Locale.getDefault().toString();
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Null when the package manager cannot find this app's own package; the two version getters
     * turn that into 0 or null.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? null : info.versionName;
    }

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * The density bucket, such as 160 for the baseline density.
     */
    public static int getDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    // ConnectivityManager's type of the active network, -1 without one
    public static int getNetworkType(Context context) {
        // Real types are ConnectivityManager constants such as TYPE_MOBILE 0 and TYPE_WIFI 1, so
        // -1 cannot clash with one.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info == null ? -1 : info.getType();
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getVendor() {
        return Build.MANUFACTURER;
    }
}
