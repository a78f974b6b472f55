/*
 * Builds two strings that describe this device and app. The first is a URL query string cached on
 * first use, and the second is a dash-separated device identifier computed once when the class
 * loads. The query string needs the context and pid from RenreLixSDKHelper, so it should be read
 * after init. encode and sanitize keep values from breaking the formats they are placed into.
 */
package com.renrelix.fsdk.main;

import android.content.Context;
import android.text.TextUtils;

import renrelix.util.AppInfo;
import renrelix.util.DeviceInfo;
import renrelix.util.OsInfo;
import renrelix.util.TelephonyInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class RequestParams
{

    /**
     * Built once and then reused, so later changes to locale or network type are not reflected.
     * Before init it returns null without caching. Free-text device and app values are
     * URL-encoded.
     */
    public static String getQueryString()
    {
        if ( cachedQuery == null )
        {
            Context context = RenreLixSDKHelper.getContext();
            if ( context == null )
            {
                return null;
            }
            StringBuilder stringbuilder = new StringBuilder();
            // sid is the pid parsed by RenreLixSDKHelper.init.
            stringbuilder.append( "?sid=" ).append( RenreLixSDKHelper.getPID() );
            stringbuilder.append( "&ls=" ).append( AppInfo.getLs() );
            // The package name, the android id and the numeric values are appended without
            // encoding.
            stringbuilder.append( "&pkg=" ).append( AppInfo.getPackageName() );
            stringbuilder.append( "&locale=" ).append( encode( DeviceInfo.getLocale() ) );
            stringbuilder.append( "&h=" ).append( DeviceInfo.getScreenHeight( context ) );
            stringbuilder.append( "&w=" ).append( DeviceInfo.getScreenWidth( context ) );
            stringbuilder.append( "&v=" ).append( DeviceInfo.getVersionCode( context ) );
            stringbuilder.append( "&vn=" ).append( encode( DeviceInfo.getVersionName( context ) ) );
            stringbuilder.append( "&sdk=" ).append( DeviceInfo.getSdkInt() );
            stringbuilder.append( "&dpi=" ).append( DeviceInfo.getDpi( context ) );
            stringbuilder.append( "&ntt=" ).append( DeviceInfo.getNetworkType( context ) );
            // res, ua, sv and svn are fixed literals, not values read from the device.
            stringbuilder.append( "&res=" ).append( "999*999" );
            stringbuilder.append( "&ua=" ).append( "ua" );
            stringbuilder.append( "&sv=" ).append( "2" );
            stringbuilder.append( "&model=" ).append( encode( DeviceInfo.getModel() ) );
            stringbuilder.append( "&vendor=" ).append( encode( DeviceInfo.getVendor() ) );
            stringbuilder.append( "&svn=" ).append( "1.2.5" );
            stringbuilder.append( "&aid=" ).append( AppInfo.getAndroidId() );
            cachedQuery = stringbuilder.toString();
        }
        return cachedQuery;
    }

    // URL-encodes a value as UTF-8, so a space or '&' in it stays inside its own parameter
    private static String encode( Object value )
    {
        try
        {
            // String.valueOf turns null into the text "null" before encoding, so a null locale
            // becomes locale=null.
            return URLEncoder.encode( String.valueOf( value ), "utf-8" );
        }
        catch ( UnsupportedEncodingException e )
        {
            // UTF-8 is a standard charset, so this fallback returning the raw text is not expected
            // to run.
            return String.valueOf( value );
        }
    }

    // escapes '%' and replaces '-', which separates the identifier's fields
    private static String sanitize( String value )
    {
        // For example, "a-b%c" becomes "a_b%25c". Null and empty values both become an empty
        // field, so that position still exists between its dashes.
        if ( !TextUtils.isEmpty( value ) )
        {
            return value.replaceAll( "%", "%25" ).replaceAll( "-", "_" );
        } else
        {
            return "";
        }
    }

    /**
     * Joins nine fields with dashes, adds the "-whosdk" suffix, then URL-encodes the whole result.
     */
    private static String buildDeviceIdentifier()
    {
        Context context = RenreLixSDKHelper.getContext();
        StringBuilder stringbuilder = new StringBuilder();
        stringbuilder.append( sanitize( TelephonyInfo.getDeviceId( context ) ) ).append( "-" );
        stringbuilder.append( AppInfo.getAppVersion() ).append( "-" );
        stringbuilder.append( sanitize( TelephonyInfo.getSubscriberId( context ) ) ).append( "-" );
        stringbuilder.append( sanitize( AppInfo.getSerialNumber() ) ).append( "-" );
        stringbuilder.append( sanitize( AppInfo.getInstallSource() ) ).append( "-" );
        stringbuilder.append( OsInfo.getSdkVersion() ).append( "-" );
        stringbuilder.append( OsInfo.getReleaseVersion() ).append( "-" );
        stringbuilder.append( sanitize( OsInfo.getBuildFingerprint() ) ).append( "-" );
        stringbuilder.append( sanitize( AppInfo.getChannel() ) );
        stringbuilder.append( "-whosdk" );
        try
        {
            return URLEncoder.encode( stringbuilder.toString(), "utf-8" );
        }
        catch ( UnsupportedEncodingException e )
        {
            return stringbuilder.toString();
        }
    }

    private static String cachedQuery = null;
    /**
     * Built in the static initializer on first use of the class and never rebuilt afterwards.
     */
    public static final String deviceIdentifier = buildDeviceIdentifier();

}
