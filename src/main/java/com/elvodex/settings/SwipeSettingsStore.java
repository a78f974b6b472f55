/*
 * init builds the singleton, and getInstance returns null until init has run; a later init
 * replaces the instance. The store opens the same preference file as SwipePrefs. A value written
 * by setSwipeOpen is therefore what isSwipeOpen reads, and that reads false until the first write.
 */
package com.elvodex.settings;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.elvodex.util.SwipePrefs;

/**
 * Writes the swipe switch into the preference that SwipePrefs.isSwipeOpen reads.
 */
public class SwipeSettingsStore {

    private static SwipeSettingsStore instance;

    private SharedPreferences preferences;

    private SwipeSettingsStore(Application app) {
        preferences = app.getSharedPreferences(SwipePrefs.PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void init(Application app) {
        instance = new SwipeSettingsStore(app);
    }

    public static SwipeSettingsStore getInstance() {
        return instance;
    }

    public void setSwipeOpen(boolean open) {
        preferences.edit().putBoolean(SwipePrefs.KEY_SWIPE_OPEN, open).apply();
    }
}
