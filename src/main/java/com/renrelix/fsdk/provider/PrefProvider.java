/*
 * Adds put overloads for long, boolean, String and int on top of SettingsProvider's editor. Each
 * one writes with apply and does nothing when the preferences are not yet available.
 */
package com.renrelix.fsdk.provider;

import android.content.SharedPreferences;

/**
 * Typed writes into the same preferences SettingsProvider reads.
 */
public class PrefProvider extends SettingsProvider
{

    public static void put( String key, long value )
    {
        SharedPreferences.Editor editor = edit();
        if ( editor != null )
        {
            editor.putLong( key, value ).apply();
        }
    }

    public static void put( String key, boolean value )
    {
        SharedPreferences.Editor editor = edit();
        if ( editor != null )
        {
            editor.putBoolean( key, value ).apply();
        }
    }

    public static void put( String key, String value )
    {
        SharedPreferences.Editor editor = edit();
        if ( editor != null )
        {
            editor.putString( key, value ).apply();
        }
    }

    public static void put( String key, int value )
    {
        // Delegates to the inherited putInt, which has the same null check.
        putInt( key, value );
    }
}
