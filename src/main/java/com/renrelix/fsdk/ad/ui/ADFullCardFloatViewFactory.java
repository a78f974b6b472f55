package com.renrelix.fsdk.ad.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.renrelix.fsdk.main.RenreLixSDKHelper;

import renrelix.util.DeviceUtils;

/**
 * Hosts the after-call card: in an overlay window when the overlay permission is granted, else in
 * BaseCallCardActivity. One card at a time; a new card replaces the one shown.
 */
public final class ADFullCardFloatViewFactory implements FinishListener
{

    public static synchronized ADFullCardFloatViewFactory getInstance()
    {
        if ( instance == null )
        {
            instance = new ADFullCardFloatViewFactory();
        }
        return instance;
    }

    /**
     * Runs on the main thread.
     */
    public void show( FloatCard floatCard )
    {
        dismiss();
        card = floatCard;
        card.setFinishListener( this );
        Context context = RenreLixSDKHelper.getContext();
        if ( DeviceUtils.canShowFloatWindow() )
        {
            windowView = card.getView();
            ( ( WindowManager ) context.getSystemService( Context.WINDOW_SERVICE ) ).addView( windowView,
                    DeviceUtils.newFloatWindowParams( WindowManager.LayoutParams.MATCH_PARENT ) );
            card.onShow();
        } else
        {
            // the activity takes the card from this factory in its onCreate
            Intent intent = new Intent( context, BaseCallCardActivity.class );
            intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
            context.startActivity( intent );
        }
    }

    /**
     * Removes the card's window or finishes its activity. The card is not closed here: closing it
     * is what calls this through onFinish.
     */
    public void dismiss()
    {
        if ( windowView != null )
        {
            ( ( WindowManager ) RenreLixSDKHelper.getContext().getSystemService( Context.WINDOW_SERVICE ) ).removeView( windowView );
            windowView = null;
        }
        if ( activity != null )
        {
            activity.finish();
            activity = null;
        }
        card = null;
    }

    @Override
    public void onFinish()
    {
        dismiss();
    }

    private static ADFullCardFloatViewFactory instance;
    public Handler handler = new Handler( Looper.getMainLooper() );
    public FloatCard card;
    /**
     * Set by BaseCallCardActivity while it hosts the card.
     */
    BaseCallCardActivity activity;
    private View windowView;

}
