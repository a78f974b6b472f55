/*
 * Callbacks for a request's load, click, close and failure.
 */
package com.selvirel.monkey;

public interface AdResponseListener {

    void onAdLoaded(AdResponse response);

    void onAdClicked(AdResponse response);

    void onAdClosed();

    void onAdFailed(AdResponse response);
}
