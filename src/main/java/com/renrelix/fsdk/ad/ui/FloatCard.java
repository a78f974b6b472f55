package com.renrelix.fsdk.ad.ui;

import android.content.Context;
import android.view.View;

import com.renrelix.fsdk.R;
import com.renrelix.fsdk.global.GlobalCardManager;
import com.renrelix.fsdk.main.RenreLixSDKHelper;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A card shown in an overlay window or in an activity. onCreate builds its view; the host hands in
 * a FinishListener that close() tells.
 */
public abstract class FloatCard
{

    public FloatCard()
    {
        cardId = nextId.incrementAndGet();
        contextRef = new WeakReference<Context>( RenreLixSDKHelper.getContext() );
    }

    public void setFinishListener( FinishListener listener )
    {
        finishListener = listener;
    }

    public abstract View getView();

    public abstract void onCreate();

    public abstract void onShow();

    public abstract void onStateChanged( int state );

    public void onEvent( int event )
    {
        onStateChanged( event );
    }

    public void close( int i )
    {
        if ( finishListener != null )
        {
            finishListener.onFinish();
        }
    }

    public void dismiss()
    {
        GlobalCardManager.removeCard( this );
        close( 0 );
    }

    // cards that show content fill it in here
    protected void initContent( View view )
    {
    }

    // the close button, where the layout has one
    protected void initActions( View view )
    {
        View close = view.findViewById( R.id.close );
        if ( close != null )
        {
            close.setOnClickListener( v -> dismiss() );
        }
    }

    private static final AtomicLong nextId = new AtomicLong();
    public long cardId;
    public WeakReference<Context> contextRef;
    private FinishListener finishListener;

}
