/*
 * Hosts a card built by GlobalCardManager for a given type and arguments in a full activity. start
 * packs the type and the bundle into the intent, and onCreate reads them back under the same keys
 * to build the card.
 */
package com.renrelix.fsdk.global;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.renrelix.fsdk.ad.ui.FloatCard;

/**
 * Hosts a global card when it cannot float. The card finishes this activity through
 * FinishCallback; an unknown type finishes it at once.
 */
public class GlobalActivity extends Activity
{

    public static void start( Context context, int type, Bundle bundle )
    {
        Intent intent = new Intent( context, GlobalActivity.class );
        // This flag is needed because the context passed in may not be an activity.
        intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        intent.putExtra( "type", type );
        intent.putExtra( "args", bundle );
        context.startActivity( intent );
    }

    @Override
    protected void onCreate( Bundle bundle )
    {
        super.onCreate( bundle );
        Intent intent = getIntent();
        card = GlobalCardManager.createCard( this, intent.getIntExtra( "type", 0 ), intent.getBundleExtra( "args" ) );
        if ( card == null )
        {
            // Finishing is posted to run after onCreate returns instead of being done inside it.
            new Handler( Looper.getMainLooper() ).post( new FinishRunnable( this ) );
            return;
        }
        card.setFinishListener( new FinishCallback( this ) );
        setContentView( card.getView() );
        card.onShow();
    }

    public FloatCard card;

}
