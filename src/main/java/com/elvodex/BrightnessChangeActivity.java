/*
 * Short-lived activity that applies a brightness level, taken from the launching intent, to its
 * own window, then finishes itself about 300 ms later through a delayed handler message.
 */
package com.elvodex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.elvodex.brightness.WindowBrightness;

/**
 * 设置屏幕亮度的空Activity
 */
@SuppressLint("HandlerLeak")
public class BrightnessChangeActivity extends Activity {

    private Handler handler = new BrightnessHandler(this);

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the intent lacks the extra, index 0 is used.
        int brightnessIndex = getIntent().getIntExtra("brightness_index", 0);
        WindowBrightness.apply(getWindow(), brightnessIndex);

        handler.sendEmptyMessageDelayed(0, 300);
    }
}
