package com.renrelix.fsdk.ad.ui;

import com.duapps.ad.DuNativeAd;
import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;
import com.renrelix.fsdk.main.NativeAdCache;
import com.renrelix.fsdk.main.RenreLixSDKHelper;

import renrelix.cards.TypedCard;
import renrelix.util.PrefsUtils;

/**
 * Builds the after-call card and hands it to ADFullCardFloatViewFactory on its handler.
 */
public final class AdCardPresenter
{

    /**
     * May be called from any thread. The card holds the cached ad (loaded for pid when none is
     * cached) when withAd is set and the day's ad limit allows it. source (the stats name of where
     * the card comes from) and blocked (the card of a blocked call) do not change the card.
     */
    public static void show( PhoneNumberInfo info, int pid, int type, String source, boolean blocked, boolean withAd )
    {
        final TypedCard card = new TypedCard( type );
        card.info = info;
        if ( withAd && NativeAdCache.shouldShowAd() )
        {
            DuNativeAd ad = NativeAdCache.loadAd( RenreLixSDKHelper.getContext(), pid );
            if ( ad != null && ad.isAdLoaded() )
            {
                card.ad = ad;
            }
        }
        final ADFullCardFloatViewFactory factory = ADFullCardFloatViewFactory.getInstance();
        factory.handler.post( new Runnable()
        {
            @Override
            public void run()
            {
                card.onCreate();
                factory.show( card );
                if ( card.ad != null )
                {
                    PrefsUtils.addCount();
                }
            }
        } );
    }
}
