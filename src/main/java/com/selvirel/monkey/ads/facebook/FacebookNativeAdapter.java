/*
 * Native-ad adapter for Facebook built on BaseNativeAdapter: each loadAd creates a NativeAd,
 * copies its AdChoices icon, icon, cover image, title, body and call-to-action into an AdResponse,
 * and reports that to the listener. The successful response is also kept in the inherited
 * adResponse field, which click callbacks pass on. Failures are mapped to mediation result codes
 * in the same way as in the interstitial adapter.
 */
package com.selvirel.monkey.ads.facebook;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.selvirel.monkey.AdResponse;
import com.selvirel.monkey.AdResponseListener;
import com.selvirel.monkey.BaseNativeAdapter;
import com.selvirel.monkey.MediaType;
import com.selvirel.monkey.ResultCode;

public class FacebookNativeAdapter extends BaseNativeAdapter {

    /**
     * Tag and placement id go to the base class; tag is used for logging and getPlacementId
     * supplies the id.
     */
    public FacebookNativeAdapter(String tag, String placementId) {
        super(tag, placementId);
    }

    @Override
    public void loadAd(final Context context, final AdResponseListener listener) {
        Log.d(tag, "~~~~~~~~~~~Request Ad     " + getPlacementId());
        // Final so the anonymous listener can read the same ad in its callbacks.
        final NativeAd nativeAd = new NativeAd(context, getPlacementId());
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // The loaded NativeAd is passed into the response together with the adapter.
                AdResponse response = new AdResponse(MediaType.NATIVE, getNetwork(), null, FacebookNativeAdapter.this, nativeAd);
                // Each image is optional: a URL is set only when the SDK returned that image, so
                // missing ones stay unset on the response.
                if (nativeAd.getAdChoicesIcon() != null) {
                    response.setAdChoiceIconUrl(nativeAd.getAdChoicesIcon().getUrl());
                }
                if (nativeAd.getAdChoicesLinkUrl() != null) {
                    nativeAd.getAdChoicesLinkUrl();
                }
                if (nativeAd.getAdIcon() != null) {
                    response.setIconURL(nativeAd.getAdIcon().getUrl());
                }
                if (nativeAd.getAdCoverImage() != null) {
                    response.setImageURL(nativeAd.getAdCoverImage().getUrl());
                }
                response.setTitle(nativeAd.getAdTitle());
                response.setDesc(nativeAd.getAdBody());
                response.setButtonStr(nativeAd.getAdCallToAction());

                // The response is stored after the listener is notified; onAdClicked forwards this
                // stored response.
                listener.onAdLoaded(response);
                adResponse = response;
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                int code = adError.getErrorCode();
                ResultCode resultCode;
                // No fill becomes UNABLE_TO_FILL, throttling and missing properties become
                // INVALID_REQUEST, and everything else becomes INTERNAL_ERROR.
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
                // Failure responses omit the NativeAd, since none was loaded.
                AdResponse response = new AdResponse(MediaType.NATIVE, getNetwork(), null, FacebookNativeAdapter.this);
                response.setErrorMessage(adError.getErrorMessage());
                response.setResultCode(resultCode);
                listener.onAdFailed(response);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Forwards the response stored by the last successful load through this adapter.
                listener.onAdClicked(adResponse);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

        nativeAd.loadAd();
    }
}
