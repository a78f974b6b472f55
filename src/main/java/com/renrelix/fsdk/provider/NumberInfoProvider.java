package com.renrelix.fsdk.provider;

import android.content.SharedPreferences;

import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;

import renrelix.util.PrefsUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Local store of looked-up numbers: the lookup server's answer per number, kept in the SDK's
 * preferences under "number_" + the number.
 */
public final class NumberInfoProvider
{

    /**
     * Null when the number was never looked up (or before init).
     */
    public static PhoneNumberInfo query( String number )
    {
        SharedPreferences preferences = PrefsUtils.getPreferences();
        String answer = preferences == null ? null : preferences.getString( KEY_PREFIX + number, null );
        if ( answer == null )
        {
            return null;
        }
        try
        {
            JSONObject json = new JSONObject( answer );
            PhoneNumberInfo info = new PhoneNumberInfo();
            info.number = number;
            info.name = json.optString( "name" );
            info.tag = json.optString( "tag" );
            info.location = json.optString( "location" );
            info.type = json.optInt( "type", -1 );
            return info;
        }
        catch ( JSONException e )
        {
            return null;
        }
    }

    /**
     * Stores the server's answer for the number, replacing an earlier one.
     */
    public static void put( String number, JSONObject answer )
    {
        SharedPreferences preferences = PrefsUtils.getPreferences();
        if ( preferences != null )
        {
            preferences.edit().putString( KEY_PREFIX + number, answer.toString() ).apply();
        }
    }

    private static final String KEY_PREFIX = "number_";

}
