/*
 * Static helpers over the preferences from PrefsUtils.getPreferences(). The preferences are
 * fetched on every call, so the helpers start working as soon as they exist. Every method checks
 * for null before use, so a missing store is never dereferenced.
 */
package com.renrelix.fsdk.provider;

import android.content.SharedPreferences;

import renrelix.util.PrefsUtils;

/**
 * Reads and writes the SDK's preferences (PrefsUtils.getPreferences()). Before init reads give the
 * default and writes are dropped.
 */
public class SettingsProvider
{

    public static boolean contains( String key )
    {
        SharedPreferences preferences = PrefsUtils.getPreferences();
        // Gives false before init, even for keys the store will later hold.
        return preferences != null && preferences.contains( key );
    }

    public static int getInt( String key, int defaultValue )
    {
        SharedPreferences preferences = PrefsUtils.getPreferences();
        return preferences == null ? defaultValue : preferences.getInt( key, defaultValue );
    }

    public static void putInt( String key, int value )
    {
        SharedPreferences.Editor editor = edit();
        if ( editor != null )
        {
            // apply updates memory at once and writes to disk in the background, so a read right
            // after sees the new value.
            editor.putInt( key, value ).apply();
        }
    }

    public static boolean getBoolean( String key, boolean defaultValue )
    {
        SharedPreferences preferences = PrefsUtils.getPreferences();
        return preferences == null ? defaultValue : preferences.getBoolean( key, defaultValue );
    }

    static SharedPreferences.Editor edit()
    {
        SharedPreferences preferences = PrefsUtils.getPreferences();
        // Shared with PrefProvider through package access. A null return tells callers to skip the
        // write.
        return preferences == null ? null : preferences.edit();
    }
}
