// Stand-in for the Facebook Audience Network SDK, an ad service that is not served by any registry:
// own code written from its callers in com.selvirel.monkey.
package com.facebook.ads;

/** Any ad of the service (native or interstitial). */
public interface Ad {
}
