/*
 * Static entry point of the SDK. init stores the application context, starts the call monitor
 * service, reads the pid from the JSON config and initialises the ad network. Several getters and
 * setters return false or do nothing while that context is null, so they depend on init having
 * run. The four scene switch setters share sceneSwitchProcess, which enables the SDK when a switch
 * is turned on and disables it once all five stored switches are off. The scene getters report
 * true only when both the switch and the active flag are set.
 */
package com.renrelix.fsdk.main;

import android.content.Context;

import com.duapps.ad.base.DuAdNetwork;
import com.renrelix.fsdk.callmonitor.component.CallMonitorService;

import renrelix.floatwindow.FloatWindowPermission;
import renrelix.util.ActiveSdkInfo;
import renrelix.util.PhoneUtils;
import renrelix.util.PrefsUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RenreLixSDKHelper
{

    public static void applyFloatWindowPermission( Context context )
    {
        if ( context != null )
        {
            FloatWindowPermission.getInstance().requestPermission( context );
        }
    }

    public static boolean checkFloatWindowPerission( Context context )
    {
        return context != null && FloatWindowPermission.getInstance().hasPermission( context );
    }

    public static boolean disable()
    {
        // Returns the result of setDisabled, or false before init without touching any state.
        return sContext != null && ActiveSdkInfo.getInstance().setDisabled( true );
    }

    public static boolean enable()
    {
        return sContext != null && ActiveSdkInfo.getInstance().setDisabled( false );
    }

    public static boolean getContactSceneSwitch()
    {
        if ( PrefsUtils.isContactSwitchOn() )
        {
            return PrefsUtils.isActive();
        } else
        {
            return false;
        }
    }

    public static Context getContext()
    {
        return sContext;
    }

    public static boolean getIdentificationSceneSwitch()
    {
        if ( PrefsUtils.isIdentificationSwitchOn() )
        {
            return PrefsUtils.isActive();
        } else
        {
            return false;
        }
    }

    public static int getPID()
    {
        return sPID;
    }

    public static boolean getSpamSceneSwitch()
    {
        if ( PrefsUtils.isSpamSwitchOn() )
        {
            return PrefsUtils.isActive();
        } else
        {
            return false;
        }
    }

    public static boolean getUnknownSceneSwitch()
    {
        if ( PrefsUtils.isUnknownSwitchOn() )
        {
            return PrefsUtils.isActive();
        } else
        {
            return false;
        }
    }

    /**
     * Must run before any other call. A null context throws at once, and the config must hold a
     * positive "pid" under the first "renrelix" entry.
     */
    public static void init( Context context, String config )
    {
        sContext = context.getApplicationContext();
        CallMonitorService.start( sContext );
        try
        {
            // For example, {"renrelix":[{"pid":123}]} gives 123. A missing pid yields 0 and fails
            // the check. If "renrelix" is absent, optJSONArray returns null and the next call
            // throws a NullPointerException instead of the JSONException handled below.
            sPID = new JSONObject( config ).optJSONArray( "renrelix" ).getJSONObject( 0 ).optInt( "pid" );
            if ( sPID <= 0 )
            {
                throw new RuntimeException( "pid < 0" );
            }
        }
        catch ( JSONException e )
        {
            throw new RuntimeException( e.getMessage() );
        }
        // Receives the caller's context, not sContext, together with the full config string.
        DuAdNetwork.init( context, config );
        // Starts the task dispatcher and records the first-run time off the calling path.
        PhoneUtils.execute( new FirstTimeRecordRunnable() );
    }

    /**
     * True only when all five stored switches are off, including the flow view switch, which has
     * no scene setter.
     */
    private static boolean isAllSwitchClose()
    {
        if ( !PrefsUtils.isSpamSwitchOn() )
        {
            if ( !PrefsUtils.isIdentificationSwitchOn() )
            {
                if ( !PrefsUtils.isUnknownSwitchOn() )
                {
                    if ( !PrefsUtils.isFlowViewSwitchOn() )
                    {
                        if ( !PrefsUtils.isContactSwitchOn() )
                        {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public static boolean isEnabled()
    {
        if ( sContext != null )
        {
            if ( PrefsUtils.isEnabled() )
            {
                return true;
            }
        }
        return false;
    }

    public static boolean isFlowViewDisplay()
    {
        if ( sContext != null )
        {
            if ( !PrefsUtils.isFlowViewDisabled() )
            {
                if ( PrefsUtils.isFlowViewSwitchOn() )
                {
                    return true;
                }
            }
        }
        return false;
    }

    // turns the SDK on before a switch is set, and off once every switch is closed
    private static void sceneSwitchProcess( boolean enabled, Runnable runnable )
    {
        // enable runs only when a switch is being turned on and the SDK is not already active. For
        // example, turning the last open switch off stores false, then isAllSwitchClose returns
        // true and disable runs.
        if ( enabled )
        {
            if ( !PrefsUtils.isActive() )
            {
                enable();
            }
        }
        runnable.run();
        if ( isAllSwitchClose() )
        {
            disable();
        }
    }

    public static void setContactSceneSwitch( boolean enabled )
    {
        sceneSwitchProcess( enabled, new ContactSwitchRunnable( enabled ) );
    }

    public static boolean setDisplayAppLabel( String label )
    {
        if ( sContext != null )
        {
            PrefsUtils.setDisplayAppLabel( label );
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * Keeps the two flags opposite, e.g. true stores disabled as true and the switch as false. It
     * bypasses sceneSwitchProcess, so the SDK's enabled state is unchanged.
     */
    public static void setFlowViewDisable( boolean disable )
    {
        if ( sContext != null )
        {
            PrefsUtils.setFlowViewDisabled( disable );
            PrefsUtils.setFlowViewSwitch( !disable );
        }
    }

    public static void setIdentificationSceneSwitch( boolean enabled )
    {
        sceneSwitchProcess( enabled, new IdentificationSwitchRunnable( enabled ) );
    }

    private static void setPrivacyPolicyState( boolean accepted )
    {
        if ( sContext != null )
        {
            if ( accepted )
            {
                PrefsUtils.onPrivacyPolicyAccepted();
            } else
            {
                PrefsUtils.onPrivacyPolicyRejected();
            }
        }
    }

    public static void setSpamSceneSwitch( boolean enabled )
    {
        sceneSwitchProcess( enabled, new SpamSwitchRunnable( enabled ) );
    }

    public static void setUnknownSceneSwitch( boolean enabled )
    {
        sceneSwitchProcess( enabled, new UnknownSwitchRunnable( enabled ) );
    }

    /**
     * Stays -1 until init parses a positive pid; getPID returns it as is.
     */
    private static int sPID = -1;
    private static Context sContext;
}
