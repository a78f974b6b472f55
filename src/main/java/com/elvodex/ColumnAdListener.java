/*
 * Receives ad column load results and hands the UI work to the ad column view's message queue: a
 * failure hides the column, and a ready view is added and shown. A plain load callback does
 * nothing.
 */
package com.elvodex;

import android.view.View;

import com.duapps.ad.DuNativeAd;
import com.elvodex.ad.AdColumnListener;

class ColumnAdListener implements AdColumnListener {

    final FullScreenWindowManager manager;

    ColumnAdListener(FullScreenWindowManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdLoaded(DuNativeAd duAd) {

    }

    @Override
    public void onAdFailed(int errorCode) {
        manager.adColumnView.post(new HideAdColumnRunnable(this));
    }

    @Override
    public void onAdViewReady(View v) {
        manager.adColumnView.post(new AddAdViewRunnable(this, v));
    }

}
