package com.renrelix.fsdk.provider;

/**
 * Marks the user gave numbers (14: blocked), kept in the SDK's preferences.
 */
public final class MarkProvider
{

    // -1 when the number is not marked
    public static int getMarkType( String number )
    {
        return SettingsProvider.getInt( "mark_" + number, -1 );
    }

    public static void mark( String number, int type )
    {
        SettingsProvider.putInt( "mark_" + number, type );
    }
}
