/*
 * Holds two kinds of state. The swipe switch and the guide flag are read from the library
 * preference file on every call. The side, ad column and block list settings live only in memory
 * until SwipeConfigLoader.load fills them. init must run before getInstance, which returns null
 * until then, and before load; each init replaces the instance and drops any loaded settings.
 */
package com.elvodex.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

/**
 * The swipe switch and the guide flag, kept in the library's preferences, and the settings that
 * SwipeConfigLoader reads from the shipped settings file.
 */
public class SwipePrefs {

    public static final String PREFS_NAME = "elvodex_swipe";
    public static final String KEY_SWIPE_OPEN = "swipe_open";
    private static final String KEY_GUIDE_PENDING = "guide_pending";

    private static SwipePrefs instance;

    private SharedPreferences preferences;

    private boolean leftSideEnabled;
    private boolean rightSideEnabled;
    private boolean adColumnEnabled;
    /**
     * Null until setSettings runs, and SwipeBlockList iterates it as it is.
     */
    private List<String> blockList;

    private SwipePrefs(Application app) {
        preferences = app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static SwipePrefs init(Application app) {
        instance = new SwipePrefs(app);
        return instance;
    }

    public static SwipePrefs getInstance() {
        return instance;
    }

    /**
     * Package-private, so only the loader in this package sets these values; the list reference is
     * stored as given.
     */
    void setSettings(boolean leftSide, boolean rightSide, boolean adColumn, List<String> blocked) {
        leftSideEnabled = leftSide;
        rightSideEnabled = rightSide;
        adColumnEnabled = adColumn;
        blockList = blocked;
    }

    public boolean isLeftSideEnabled() {
        return leftSideEnabled;
    }

    public boolean isRightSideEnabled() {
        return rightSideEnabled;
    }

    boolean isAdColumnEnabled() {
        return adColumnEnabled;
    }

    List<String> getBlockList() {
        return blockList;
    }

    public boolean isSwipeOpen() {
        return preferences.getBoolean(KEY_SWIPE_OPEN, false);
    }

    public boolean isGuidePending() {
        // Defaults to true, so on a fresh install the guide counts as pending until
        // setGuidePending(false) is written.
        return preferences.getBoolean(KEY_GUIDE_PENDING, true);
    }

    public void setGuidePending(boolean pending) {
        preferences.edit().putBoolean(KEY_GUIDE_PENDING, pending).apply();
    }
}
