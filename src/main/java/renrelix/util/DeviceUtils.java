package renrelix.util;

import android.content.Context;
import android.provider.Settings;

import com.renrelix.fsdk.main.RenreLixSDKHelper;

/**
 * Whether floating windows may be shown: the SDK is initialised and has the overlay permission.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static boolean canShowFloatWindow() {
        Context context = RenreLixSDKHelper.getContext();
        return context != null && Settings.canDrawOverlays(context);
    }

    public static boolean canShowFloat() {
        return canShowFloatWindow();
    }
}
