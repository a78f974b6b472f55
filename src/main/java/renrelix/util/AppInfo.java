package renrelix.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.renrelix.fsdk.main.RenreLixSDKHelper;

import java.util.Locale;

/**
 * This app and its install, read from the SDK's context; null (0 for the version) before init.
 */
public final class AppInfo {

    private AppInfo() {
    }

    public static String getPackageName() {
        Context context = RenreLixSDKHelper.getContext();
        return context == null ? null : context.getPackageName();
    }

    // the language of the device
    public static String getLs() {
        return Locale.getDefault().getLanguage();
    }

    public static String getAndroidId() {
        Context context = RenreLixSDKHelper.getContext();
        return context == null ? null : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static int getAppVersion() {
        Context context = RenreLixSDKHelper.getContext();
        return context == null ? 0 : DeviceInfo.getVersionCode(context);
    }

    public static String getSerialNumber() {
        return Build.SERIAL;
    }

    // the package that installed this app
    public static String getInstallSource() {
        Context context = RenreLixSDKHelper.getContext();
        return context == null ? null : context.getPackageManager().getInstallerPackageName(context.getPackageName());
    }

    // the distribution channel the app declares in its manifest meta-data "channel"
    public static String getChannel() {
        Context context = RenreLixSDKHelper.getContext();
        if (context == null) {
            return null;
        }
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? null : metaData.getString("channel");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
