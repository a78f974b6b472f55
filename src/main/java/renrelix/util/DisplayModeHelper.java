package renrelix.util;

/**
 * Cards go into an activity when they cannot float.
 */
public final class DisplayModeHelper {

    private DisplayModeHelper() {
    }

    public static boolean useActivity() {
        return !DeviceUtils.canShowFloatWindow();
    }
}
