package renrelix.util;

/**
 * Cards go into an activity when they cannot float.
 */
public final class DisplayModeHelper {
    private static final DisplayModeHelper instance = new DisplayModeHelper();

    private DisplayModeHelper() {
    }

    public static DisplayModeHelper getInstance() {
        return instance;
    }

    public static boolean useActivity() {
        return !DeviceUtils.canShowFloatWindow();
    }
}
