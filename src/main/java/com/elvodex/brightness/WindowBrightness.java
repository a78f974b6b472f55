package com.elvodex.brightness;

import android.view.Window;
import android.view.WindowManager;

public class WindowBrightness {

    /** The window brightness levels, dim to full, that the menu's brightness index selects. */
    public static final float[] LEVELS = {0.1f, 0.4f, 0.7f, 1.0f};

    public static void apply(Window window, int index) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.screenBrightness = LEVELS[index];
        window.setAttributes(params);
    }
}
