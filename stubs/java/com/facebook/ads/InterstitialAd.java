// Stand-in for the Facebook Audience Network SDK, an ad service that is not served by any registry:
// own code written from its callers in com.selvirel.monkey.
// Loads when its placement is listed in stub_placements.tsv; an unknown placement gets NO_FILL.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import stubdata.Placements;

public class InterstitialAd implements Ad {

    private final String placementId;
    private boolean loaded;
    /** The listener given; public so a test can deliver callbacks the data file does not produce. */
    public InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** Fetches the ad and reports it to the listener on the main looper. */
    public void loadAd() {
        loaded = Placements.find(placementId) != null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (loaded) {
                    listener.onAdLoaded(InterstitialAd.this);
                } else {
                    listener.onError(InterstitialAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    /** Shows a loaded ad full screen; nothing happens before it has loaded. */
    public void show() {
        if (loaded) {
            listener.onInterstitialDisplayed(this);
        }
    }

    /** Stands for the user closing the shown ad. */
    public void dismiss() {
        listener.onInterstitialDismissed(this);
    }
}
