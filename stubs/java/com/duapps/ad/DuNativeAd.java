// Stand-in for the DU ad service's native ad (the service cannot be had here): it fills from the
// placements in stub_placements.tsv; an unknown placement gets no fill.
package com.duapps.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import stubdata.Placements;

public class DuNativeAd {

    public static final int ERROR_NO_FILL = 1001;

    private final int placementId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DuAdListener listener;
    private String[] data;

    public DuNativeAd(Context context, int placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(DuAdListener listener) {
        this.listener = listener;
    }

    /** Fetches the ad now, without a callback. */
    public void fill() {
        data = Placements.find(String.valueOf(placementId));
    }

    /** Fetches the ad and reports it to the listener on the main looper. */
    public void load() {
        fill();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (data != null) {
                    listener.onAdLoaded(DuNativeAd.this);
                } else {
                    listener.onError(DuNativeAd.this, ERROR_NO_FILL);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return data != null;
    }

    public String getTitle() {
        return data == null ? null : data[1];
    }

    public String getShortDesc() {
        return data == null ? null : data[2];
    }

    public String getCallToAction() {
        return data == null ? null : data[3];
    }

    public String getIconUrl() {
        return data == null ? null : data[4];
    }

    public void destroy() {
        listener = null;
        data = null;
    }
}
