/*
 * Mediation adapter that loads one Facebook interstitial per loadAd call and turns its callbacks
 * into AdResponse events for the given listener. A successful load and a click each produce a new
 * interstitial response with no extra payload; dismissal becomes onAdClosed, while display and
 * impression callbacks are ignored. Errors are mapped to mediation result codes and delivered as a
 * failed response that carries the SDK's message. show displays the interstitial from the latest
 * loadAd, so loadAd must run first.
 */
package com.selvirel.monkey.ads.facebook;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.selvirel.monkey.AdResponse;
import com.selvirel.monkey.AdResponseListener;
import com.selvirel.monkey.MediaType;
import com.selvirel.monkey.MediatedName;
import com.selvirel.monkey.MediationAdapter;
import com.selvirel.monkey.ResultCode;

public class FacebookInterstitialAdapter implements MediationAdapter {

    MediatedName network = MediatedName.Facebook;
    String placementId;
    InterstitialAd interstitialAd;

    /**
     * The context argument is not kept; loadAd receives its own.
     */
    public FacebookInterstitialAdapter(Context context, String pid) {
        placementId = pid;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public MediatedName getNetwork() {
        return network;
    }

    @Override
    public void loadAd(Context context, final AdResponseListener listener) {
        Log.d(TAG, "facebook~~~~~~~~~~~~~~~~~~~requestAD: " + placementId);
        // Each call replaces the previous interstitial, so show always refers to the newest one.
        interstitialAd = new InterstitialAd(context, placementId);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                AdResponse response = new AdResponse(MediaType.INTERSTITIAL, MediatedName.Facebook, null, FacebookInterstitialAdapter.this);
                listener.onAdLoaded(response);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                listener.onAdClosed();
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
                AdResponse response = new AdResponse(MediaType.INTERSTITIAL, MediatedName.Facebook, null, FacebookInterstitialAdapter.this);
                listener.onAdClicked(response);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                int code = adError.getErrorCode();
                ResultCode resultCode;
                // No fill maps to UNABLE_TO_FILL; requests made too often or lacking properties
                // map to INVALID_REQUEST; internal errors and any code not listed map to
                // INTERNAL_ERROR.
                if (code == AdError.NO_FILL.getErrorCode()) {
                    resultCode = ResultCode.UNABLE_TO_FILL;
                } else if (code == AdError.LOAD_TOO_FREQUENTLY.getErrorCode()) {
                    resultCode = ResultCode.INVALID_REQUEST;
                } else if (code == AdError.INTERNAL_ERROR.getErrorCode()) {
                    resultCode = ResultCode.INTERNAL_ERROR;
                } else if (code == AdError.MISSING_PROPERTIES.getErrorCode()) {
                    resultCode = ResultCode.INVALID_REQUEST;
                } else {
                    resultCode = ResultCode.INTERNAL_ERROR;
                }
                // The failed response carries both the mapped code and the SDK's message, so the
                // listener can tell failures apart.
                AdResponse response = new AdResponse(MediaType.INTERSTITIAL, getNetwork(), null, FacebookInterstitialAdapter.this);
                response.setErrorMessage(adError.getErrorMessage());
                response.setResultCode(resultCode);
                listener.onAdFailed(response);
            }


        });
        interstitialAd.loadAd();
    }

    @Override
    public void show() {
        // Requires an earlier loadAd, since interstitialAd stays null until then.
        interstitialAd.show();
    }
}
