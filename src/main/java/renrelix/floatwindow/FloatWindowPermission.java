/*
 * Checks and requests the permission to draw over other apps, through one shared instance that
 * holds no state.
 */
package renrelix.floatwindow;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * The overlay permission the float windows need: whether it is granted, and its system screen.
 */
public final class FloatWindowPermission {
    private static final FloatWindowPermission instance = new FloatWindowPermission();

    private FloatWindowPermission() {
    }

    public static FloatWindowPermission getInstance() {
        return instance;
    }

    public boolean hasPermission(Context context) {
        return Settings.canDrawOverlays(context);
    }

    public void requestPermission(Context context) {
        // The package: URI opens the overlay settings page for this app itself; NEW_TASK is needed
        // because the context may not be an activity.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
