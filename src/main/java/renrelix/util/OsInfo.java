/*
 * Reports the platform level, the release string and the build fingerprint, read straight from
 * Build.
 */
package renrelix.util;

import android.os.Build;

public final class OsInfo {

    private OsInfo() {
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getReleaseVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getBuildFingerprint() {
        return Build.FINGERPRINT;
    }
}
