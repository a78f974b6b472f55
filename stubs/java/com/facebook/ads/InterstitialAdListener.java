// Stand-in for the Facebook Audience Network SDK, an ad service that is not served by any registry:
// own code written from its callers in com.selvirel.monkey.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
