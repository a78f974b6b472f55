/*
 * Blank activity that is started while the swipe menu shows and is finished by a package-scoped
 * broadcast when the menu goes away. A static flag pairs the two calls: launch starts it only once
 * until sendCloseBroadcast clears the flag. The back key is swallowed, so only the broadcast
 * closes it.
 */
package com.elvodex;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

public class EmptyActivity extends Activity {

    private BroadcastReceiver closeReceiver;
    private static boolean launched = false;

    public static void launch(Context context) {
        if(!launched) {
            launched = true;
            Intent intent = new Intent(context, EmptyActivity.class);
            // Needed when starting an activity from a non-activity context, such as the
            // application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void sendCloseBroadcast(Context context) {
        if(launched) {
            launched = false;
            Intent intent = new Intent("com.elvodex.CLOSE_EMPTY");
            // Limits delivery to receivers in this app's package.
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Covers a close broadcast sent before the activity was created: the flag is already
        // false, so it finishes instead of waiting for a broadcast that has passed.
        if(!launched) {
            finish();
        } else {
            registerCloseReceiver();
        }
    }

    private void registerCloseReceiver() {
        if(closeReceiver == null) {
            closeReceiver = new EmptyCloseReceiver(this);
        }
        registerReceiver(closeReceiver, new IntentFilter("com.elvodex.CLOSE_EMPTY"));

    }

    private void unregisterCloseReceiver() {
        if(closeReceiver != null) {
            unregisterReceiver(closeReceiver);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterCloseReceiver();
    }

    @Override
    public void onBackPressed() {
        // Don't call super
    }
}
