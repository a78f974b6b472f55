package com.elvodex.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elvodex.SwipeMgr;

/**
 * Registered while the menu is open: the screen going off closes it.
 */
public class ScreenOffReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SwipeMgr.getInstance().disableSwipe(true);
    }
}
