package com.renrelix.fsdk.global;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.renrelix.fsdk.main.RenreLixSDKHelper;

/**
 * The window manager the floating global cards are added to, and their removal on the main thread.
 */
public final class GlobalFloatManager
{

    private GlobalFloatManager()
    {
    }

    // the window manager is taken from the SDK's context once there is one
    public static synchronized GlobalFloatManager getInstance()
    {
        Context context = RenreLixSDKHelper.getContext();
        if ( instance.windowManager == null && context != null )
        {
            instance.windowManager = ( WindowManager ) context.getSystemService( Context.WINDOW_SERVICE );
        }
        return instance;
    }

    /**
     * Only a view that was added to a window is removed; a card registered but never shown has
     * none.
     */
    public void removeView( View view )
    {
        if ( view != null && view.getParent() != null )
        {
            handler.post( new RemoveViewRunnable( this, view ) );
        }
    }

    private static final GlobalFloatManager instance = new GlobalFloatManager();
    public WindowManager windowManager;
    private final Handler handler = new Handler( Looper.getMainLooper() );

}
