/*
 * Creates a native ad for the placement id in AdSettings and starts its load. On success it
 * reports the ad and then a card view inflated and filled with the ad's title, short description
 * and call to action; on error it reports only the code. The listener lives in a field that load
 * sets and destroy clears. Calling destroy before any load only drops the listener.
 */
package com.elvodex.ad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;
import com.elvodex.R;
import com.elvodex.util.AdSettings;

/**
 * Loads the native ad of the menu's ad column and builds its view.
 */
public class AdColumnLoader {

    private Context context;
    private DuNativeAd nativeAd;
    private AdColumnListener listener;

    public AdColumnLoader(Context context) {
        this.context = context;
    }

    public void load(AdColumnListener adColumnListener) {
        // Each load replaces both the listener and the ad object kept for destroy.
        listener = adColumnListener;
        nativeAd = new DuNativeAd(context, AdSettings.adSid);
        nativeAd.setAdListener(new DuAdListener() {
            @Override
            public void onAdLoaded(DuNativeAd ad) {
                listener.onAdLoaded(ad);
                // Both callbacks run in the same load callback, so a listener always sees the ad
                // before its view.
                listener.onAdViewReady(createAdView(ad));
            }

            @Override
            public void onError(DuNativeAd ad, int errorCode) {
                listener.onAdFailed(errorCode);
            }
        });
        nativeAd.load();
    }

    private View createAdView(DuNativeAd ad) {
        // Inflated with no parent, so the card root's layout params take effect only once a caller
        // adds it to a parent.
        View view = LayoutInflater.from(context).inflate(R.layout.swipe_ad_card, null);
        ((TextView) view.findViewById(R.id.swipe_ad_title)).setText(ad.getTitle());
        ((TextView) view.findViewById(R.id.swipe_ad_text)).setText(ad.getShortDesc());
        ((TextView) view.findViewById(R.id.swipe_ad_action)).setText(ad.getCallToAction());
        return view;
    }

    public void destroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        listener = null;
    }
}
