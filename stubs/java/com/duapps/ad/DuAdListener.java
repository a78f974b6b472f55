// Stand-in for the DU ad service's native-ad listener (the service cannot be had here).
package com.duapps.ad;

public interface DuAdListener {

    void onAdLoaded(DuNativeAd ad);

    void onError(DuNativeAd ad, int errorCode);
}
