// Stand-in for the Facebook Audience Network SDK, an ad service that is not served by any registry:
// own code written from its callers in com.selvirel.monkey.
package com.facebook.ads;

public interface AdListener {

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
