package com.selvirel.monkey;

import android.content.Context;

/**
 * One placement of one ad network, as the mediation layer sees it.
 */
public interface MediationAdapter {

    String TAG = "MediationAdapter";

    String getPlacementId();

    MediatedName getNetwork();

    /**
     * Requests an ad; the result arrives at the listener.
     */
    void loadAd(Context context, AdResponseListener listener);

    void show();
}
