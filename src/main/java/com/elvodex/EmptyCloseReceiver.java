/*
 * Broadcast receiver registered by the blank activity; any broadcast it receives finishes that
 * activity, whatever the intent carries.
 */
package com.elvodex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class EmptyCloseReceiver extends BroadcastReceiver {

    final EmptyActivity activity;

    EmptyCloseReceiver(EmptyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
