/*
 * Static setters that write developer settings into PrefProvider under fixed keys. Each is a no-op
 * until RenreLixSDKHelper.init has stored a context. isUserAccepted reads back the user_accepted
 * flag that setUserAccepted sets, and nothing here clears that flag. Numeric values are stored as
 * given, with no range checks.
 */
package com.renrelix.fsdk.main;

import com.renrelix.fsdk.provider.PrefProvider;

public class RenreLixSDKUtils
{

    private RenreLixSDKUtils()
    {
    }

    /**
     * Returns false before init even if the flag was stored earlier, because the context check
     * short-circuits the read.
     */
    public static boolean isUserAccepted()
    {
        return RenreLixSDKHelper.getContext() != null && PrefProvider.getBoolean( "user_accepted", false );
    }

    public static void needSDKGuide( boolean flag )
    {
        if ( RenreLixSDKHelper.getContext() != null )
        {
            PrefProvider.put( "user_guide", flag );
        }
    }

    public static void setCardType( String s )
    {
        // Only the exact strings "A" and "B" are stored; anything else, including null or
        // lowercase, is ignored.
        if ( RenreLixSDKHelper.getContext() != null && ( "A".equals( s ) || "B".equals( s ) ) )
        {
            PrefProvider.put( "dev_adType", s );
        }
    }

    public static void setContactAdSize( int i )
    {
        if ( RenreLixSDKHelper.getContext() != null )
        {
            PrefProvider.put( "dev_contact_num", i );
        }
    }

    public static void setDelayTime( int i )
    {
        if ( RenreLixSDKHelper.getContext() != null )
        {
            PrefProvider.put( "adWaiting_time", i );
        }
    }

    public static void setPrivacyPolicyCount( int i )
    {
        if ( RenreLixSDKHelper.getContext() != null )
        {
            PrefProvider.put( "dev_privacy_num", i );
        }
    }

    public static void setSDKEnable( boolean flag )
    {
        if ( RenreLixSDKHelper.getContext() != null )
        {
            PrefProvider.put( "adDev_config", flag );
        }
    }

    public static void setSpamAdSize( int i )
    {
        if ( RenreLixSDKHelper.getContext() != null )
        {
            PrefProvider.put( "dev_spam_num", i );
        }
    }

    public static void setStrangeAdSize( int i )
    {
        if ( RenreLixSDKHelper.getContext() != null )
        {
            PrefProvider.put( "dev_strange_num", i );
        }
    }

    public static void setTotalAdSize( int i )
    {
        if ( RenreLixSDKHelper.getContext() != null )
        {
            PrefProvider.put( "dev_adTotal", i );
        }
    }

    public static void setUnknownAdSize( int i )
    {
        if ( RenreLixSDKHelper.getContext() != null )
        {
            PrefProvider.put( "dev_unknown_num", i );
        }
    }

    public static void setUserAccepted()
    {
        if ( RenreLixSDKHelper.getContext() != null )
        {
            PrefProvider.put( "user_accepted", true );
        }
    }
}
