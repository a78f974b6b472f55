/*
 * Callbacks an ad column loader uses to report a loaded ad, a failure code and the built view.
 */
package com.elvodex.ad;

import android.view.View;

import com.duapps.ad.DuNativeAd;

public interface AdColumnListener {

    void onAdLoaded(DuNativeAd ad);

    void onAdFailed(int errorCode);

    void onAdViewReady(View view);
}
