/*
 * Process-wide entry point for the swipe feature: onAppStart creates one instance, and getInstance
 * throws until it has run. It owns the full-screen window manager and a main-thread handler, and
 * trigger changes are posted to that handler. enableSwipe shows the menu and then registers the
 * screen-off and phone-state receivers once; disableSwipe hides the menu and unregisters them,
 * with a flag keeping the two balanced. setSwipeOpen and showGuide gate the stored switch and the
 * floating guide on device support and on the allowed check.
 */
package com.elvodex;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.elvodex.settings.SwipeSettingsStore;
import com.elvodex.util.AdSettings;
import com.elvodex.util.PhoneStateReceiver;
import com.elvodex.util.ScreenOffReceiver;
import com.elvodex.util.SwipeBlockList;
import com.elvodex.util.SwipeConfigLoader;
import com.elvodex.util.SwipePrefs;
import com.elvodex.util.SwipeStatsReporter;
import com.elvodex.util.SwipeUtils;
import com.elvodex.ui.SwipeConfig;

/**
 * Swipe controller
 */
public class SwipeMgr {

    /**
     * Set once by onAppStart and never cleared.
     */
    private static SwipeMgr instance;

    private Context appContext;

    private SwipePrefs prefs;

    FullScreenWindowManager fullScreenManager;

    private ScreenOffReceiver screenOffReceiver;
    private PhoneStateReceiver phoneStateReceiver;

    private IntentFilter screenOffFilter;
    private IntentFilter phoneStateFilter;

    private Handler mainHandler;

    /**
     * True while both receivers are registered with the application context; it prevents double
     * registration and the unregistering of receivers that were never registered.
     */
    private boolean registered;

    public static SwipeMgr getInstance() {
        if (instance == null) {
            throw new RuntimeException("Swipe not started, call onAppStart(Application) to start");
        }
        return instance;
    }

    public Context getAppContext() {
        return appContext;
    }

    private SwipeMgr(Application app) {
        appContext = app.getApplicationContext();
        // Preferences are initialised before the window manager, whose constructor calls
        // SwipePrefs.getInstance().
        prefs = SwipePrefs.init(app);
        fullScreenManager = new FullScreenWindowManager(app);
        mainHandler = new Handler(Looper.getMainLooper());

        SwipeConfigLoader.getInstance(app).load();

        screenOffReceiver = new ScreenOffReceiver();
        phoneStateReceiver = new PhoneStateReceiver();

        screenOffFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        phoneStateFilter = new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
    }

    /**
     * Call this method to start Swipe in your Application.
     */
    public static void onAppStart(Application app) {
        // A repeat call keeps the existing instance and only reports liveness when swipe is open.
        if (instance != null) {
            if (SwipePrefs.getInstance().isSwipeOpen()) {
                SwipeStatsReporter.reportAlive(app.getApplicationContext());
            }
            return;
        }
        instance = new SwipeMgr(app);
        SwipeSettingsStore.init(app);

        if (SwipePrefs.getInstance().isSwipeOpen()) {
            SwipeStatsReporter.reportAlive(app.getApplicationContext());
        }
    }

    /**
     * Shows the menu and registers the receivers
     */
    public void enableSwipe(SwipeConfig config) {
        // The order of the conditions matters: the menu is shown only when the switch is open and
        // the device qualifies, and the receivers are registered only if showMenu actually added
        // the menu and they are not registered yet.
        if (prefs.isSwipeOpen() && isSwipeEnable() && fullScreenManager.showMenu(config) && !registered) {
            appContext.registerReceiver(screenOffReceiver, screenOffFilter);
            appContext.registerReceiver(phoneStateReceiver, phoneStateFilter);
            registered = true;
        }
    }

    public void postDelayed(Runnable runnable, long delay) {
        mainHandler.postDelayed(runnable, delay);
    }

    /**
     * Hides the menu and unregisters the receivers
     */
    public void disableSwipe(boolean needReopen) {
        // Receivers are unregistered only when hideMenu started hiding a visible menu.
        if (fullScreenManager.hideMenu(needReopen)) {
            if (registered) {
                appContext.unregisterReceiver(screenOffReceiver);
                appContext.unregisterReceiver(phoneStateReceiver);
                registered = false;
            }
        }
    }

    /**
     * Both async methods post to the main looper, so the window changes run on the main thread
     * whichever thread calls them.
     */
    public void removeTriggersAsync() {
        mainHandler.post(new RemoveTriggersRunnable(this));
    }

    public void showTriggersAsync(boolean forceRecreate) {
        mainHandler.post(new ShowTriggersRunnable(this, forceRecreate));
    }

    /**
     * Expand menu
     */
    public void expandMenu() {
        if (isMenuShowing()) {
            fullScreenManager.expandMenu();
        }
    }

    /**
     * Collapse menu
     */
    public void collapseMenu() {
        if (isMenuShowing()) {
            fullScreenManager.collapseMenu();
        }
    }

    /**
     * @return whether menu is visible
     */
    public boolean isMenuShowing() {
        // Returns false before the window manager exists.
        if (fullScreenManager != null) {
            return fullScreenManager.isShowing();
        }
        return false;
    }

    public boolean isSwipeEnable() {
        // Requires Honeycomb or later, a device that is not on the block list, and a manufacturer
        // name that does not contain the string checked here.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && !SwipeBlockList.isBlocked(appContext) &&
                !Build.MANUFACTURER.contains("Xiaomi");
    }

    public void setAdSid(int sid) {
        // Stored in a static field; every later show report sends this id.
        AdSettings.adSid = sid;
    }

    /**
     * turn swipe switch on or off
     *
     * @return whether turn on or off successfully
     */
    public boolean setSwipeOpen(boolean open) {
        // Turning off always succeeds and is stored. Turning on needs both device support and the
        // allowed check, and shows a pending guide once, clearing the pending flag. Returns false
        // only when turning on is refused.
        if (!open) {
            SwipeSettingsStore.getInstance().setSwipeOpen(false);
        } else if (isSwipeEnable() && SwipeUtils.isSwipeAllowed(appContext)) {
            SwipeSettingsStore.getInstance().setSwipeOpen(true);
            if (SwipePrefs.getInstance().isGuidePending()) {
                fullScreenManager.showFloatingView();
                SwipePrefs.getInstance().setGuidePending(false);
            }
        } else {
            return false;
        }

        return true;
    }

    public void showGuide() {
        // Shows the guide only while swipe is allowed and the switch is open; nothing else
        // changes.
        if (SwipeUtils.isSwipeAllowed(appContext) && SwipePrefs.getInstance().isSwipeOpen()) {
            fullScreenManager.showFloatingView();
        }
    }
}
