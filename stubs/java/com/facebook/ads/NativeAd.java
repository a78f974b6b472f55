// Stand-in for the Facebook Audience Network SDK, an ad service that is not served by any registry:
// own code written from its callers in com.selvirel.monkey.
// Fills from the row of its placement in stub_placements.tsv; an unknown placement gets NO_FILL.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import stubdata.Placements;

public class NativeAd implements Ad {

    /** An image asset of the ad. */
    public static class Image {

        private final String url;

        Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    private final String placementId;
    private String[] data;
    /** The listener given; public so a test can deliver callbacks the data file does not produce. */
    public AdListener listener;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Fetches the ad and reports it to the listener on the main looper. */
    public void loadAd() {
        data = Placements.find(placementId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (data != null) {
                    listener.onAdLoaded(NativeAd.this);
                } else {
                    listener.onError(NativeAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    /** Stands for the user clicking the ad. */
    public void performClick() {
        listener.onAdClicked(this);
    }

    public String getAdTitle() {
        return data[1];
    }

    public String getAdBody() {
        return data[2];
    }

    public String getAdCallToAction() {
        return data[3];
    }

    public Image getAdIcon() {
        return image(data[4]);
    }

    public Image getAdCoverImage() {
        return image(data[5]);
    }

    public Image getAdChoicesIcon() {
        return image(data[6]);
    }

    public String getAdChoicesLinkUrl() {
        return data[7];
    }

    private static Image image(String url) {
        return url == null ? null : new Image(url);
    }
}
