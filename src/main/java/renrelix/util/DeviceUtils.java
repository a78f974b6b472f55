package renrelix.util;

import android.graphics.PixelFormat;
import android.os.Build;
import android.view.WindowManager;

import com.renrelix.fsdk.main.RenreLixSDKHelper;

/**
 * Whether floating windows may be shown (the SDK is initialised and has the overlay permission),
 * and the layout they are added with.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static boolean canShowFloatWindow() {
        return RenreLixSDKHelper.checkFloatWindowPerission(RenreLixSDKHelper.getContext());
    }

    public static boolean canShowFloat() {
        return canShowFloatWindow();
    }

    /**
     * An overlay window as wide as the screen, of the given height.
     */
    public static WindowManager.LayoutParams newFloatWindowParams(int height) {
        WindowManager.LayoutParams layoutparams = new WindowManager.LayoutParams();
        layoutparams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        layoutparams.format = PixelFormat.TRANSLUCENT;
        layoutparams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutparams.height = height;
        return layoutparams;
    }
}
