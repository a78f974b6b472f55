package com.elvodex.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elvodex.SwipeMgr;

/**
 * Registered while the menu is open: a phone call closes it.
 */
public class PhoneStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SwipeMgr.getInstance().disableSwipe(true);
    }
}
