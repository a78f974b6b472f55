/*
 * Handler that finishes its brightness activity on any message it receives; the activity sends it
 * one delayed message after applying brightness.
 */
package com.elvodex;

import android.os.Handler;
import android.os.Message;

class BrightnessHandler extends Handler {

    final BrightnessChangeActivity activity;

    BrightnessHandler(BrightnessChangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.finish();
        super.handleMessage(msg);
    }
}
