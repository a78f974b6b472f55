package com.renrelix.fsdk.provider;

/**
 * Marks the user gave numbers (14: blocked), kept in the SDK's preferences.
 */
public final class MarkProvider
{

    // -1 when the number is not marked
    public static int getMarkType( String s )
    {
        return SettingsProvider.getInt( "mark_" + s, -1 );
    }

    public static void mark( String s, int i )
    {
        SettingsProvider.putInt( "mark_" + s, i );
    }
}
