package com.renrelix.fsdk.provider;

import android.content.SharedPreferences;

import renrelix.util.PrefsUtils;

/**
 * Reads and writes the SDK's preferences (PrefsUtils.getPreferences()). Before init reads give the
 * default and writes are dropped.
 */
public class SettingsProvider
{

    public static boolean contains( String s )
    {
        SharedPreferences preferences = PrefsUtils.getPreferences();
        return preferences != null && preferences.contains( s );
    }

    public static int getInt( String s, int i )
    {
        SharedPreferences preferences = PrefsUtils.getPreferences();
        return preferences == null ? i : preferences.getInt( s, i );
    }

    public static void putInt( String s, int i )
    {
        SharedPreferences.Editor editor = edit();
        if ( editor != null )
        {
            editor.putInt( s, i ).apply();
        }
    }

    public static boolean getBoolean( String s, boolean flag )
    {
        SharedPreferences preferences = PrefsUtils.getPreferences();
        return preferences == null ? flag : preferences.getBoolean( s, flag );
    }

    static SharedPreferences.Editor edit()
    {
        SharedPreferences preferences = PrefsUtils.getPreferences();
        return preferences == null ? null : preferences.edit();
    }
}
