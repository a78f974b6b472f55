/*
 * A lazily created singleton that shows at most one guide window at a time. show may come from any
 * thread and posts addView to a main-looper handler. addView returns early when a view is already
 * up or when DeviceUtils.canShowFloatWindow refuses. Otherwise it inflates the guide, wires its
 * accept button and adds the window. The view field is the only state: volatile so isShowing sees
 * the main thread's last write, and cleared by dismiss after the window is removed.
 */
package com.renrelix.fsdk.ad.guide;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.renrelix.fsdk.R;
import com.renrelix.fsdk.main.RenreLixSDKHelper;
import com.renrelix.fsdk.provider.PrefProvider;

import renrelix.util.DeviceUtils;
import renrelix.util.PrefsUtils;

/**
 * The guide view in an overlay window; nothing shows without the overlay permission. Its accept
 * button records the user's acceptance.
 */
public final class CardGuideFloatViewManager
{

    /**
     * Synchronized, so callers on different threads all get the same instance.
     */
    public static synchronized CardGuideFloatViewManager getInstance()
    {
        if ( instance == null )
        {
            instance = new CardGuideFloatViewManager();
        }
        return instance;
    }

    /**
     * May be called from the lookup thread; the view is added on the main thread.
     */
    public void show()
    {
        handler.post( new Runnable()
        {
            @Override
            public void run()
            {
                addView();
            }
        } );
    }

    private void addView()
    {
        // This check runs on the main thread, so two quick show calls queue two posts but only the
        // first adds a window.
        if ( view != null || !DeviceUtils.canShowFloatWindow() )
        {
            return;
        }
        View guideView = View.inflate( RenreLixSDKHelper.getContext(), R.layout.renrelix_guide, null );
        guideView.findViewById( R.id.guide_accept ).setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                // Acceptance is written through PrefProvider before the window is removed.
                PrefProvider.put( "user_accepted", true );
                dismiss();
            }
        } );
        getWindowManager().addView( guideView, DeviceUtils.newFloatWindowParams( WindowManager.LayoutParams.WRAP_CONTENT ) );
        view = guideView;
        // The usage count grows once per window actually added, not once per show call.
        PrefsUtils.addUsageCount();
    }

    public void dismiss()
    {
        // With nothing shown this does nothing. It runs on the calling thread, which is the main
        // thread when the accept button calls it.
        if ( view != null )
        {
            getWindowManager().removeView( view );
            view = null;
        }
    }

    public boolean isShowing()
    {
        return view != null;
    }

    private WindowManager getWindowManager()
    {
        return ( WindowManager ) RenreLixSDKHelper.getContext().getSystemService( Context.WINDOW_SERVICE );
    }

    private static CardGuideFloatViewManager instance;
    /**
     * Bound to the main looper, so posts from other threads run where views may be added.
     */
    private final Handler handler = new Handler( Looper.getMainLooper() );
    private volatile View view;

}
