package com.renrelix.fsdk.provider;

import android.content.SharedPreferences;

/**
 * Typed writes into the same preferences SettingsProvider reads.
 */
public class PrefProvider extends SettingsProvider
{

    public static void put( String s, long l )
    {
        SharedPreferences.Editor editor = edit();
        if ( editor != null )
        {
            editor.putLong( s, l ).apply();
        }
    }

    public static void put( String s, boolean flag )
    {
        SharedPreferences.Editor editor = edit();
        if ( editor != null )
        {
            editor.putBoolean( s, flag ).apply();
        }
    }

    public static void put( String s, String s1 )
    {
        SharedPreferences.Editor editor = edit();
        if ( editor != null )
        {
            editor.putString( s, s1 ).apply();
        }
    }

    public static void put( String s, int i )
    {
        putInt( s, i );
    }
}
