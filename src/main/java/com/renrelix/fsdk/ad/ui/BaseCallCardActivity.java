package com.renrelix.fsdk.ad.ui;

import android.app.Activity;
import android.os.Bundle;

import com.renrelix.fsdk.global.GlobalCardManager;

/**
 * Shows the after-call card when there is no overlay permission. The card stays owned by
 * ADFullCardFloatViewFactory, which finishes this activity when the card is done.
 */
public class BaseCallCardActivity extends Activity
{

    @Override
    protected void onCreate( Bundle bundle )
    {
        super.onCreate( bundle );
        ADFullCardFloatViewFactory factory = ADFullCardFloatViewFactory.getInstance();
        card = factory.card;
        if ( card == null )
        {
            finish();
            return;
        }
        factory.activity = this;
        setContentView( card.getView() );
        card.onShow();
        GlobalCardManager.setActiveCard( this );
    }

    public FloatCard card;

}
