// Stand-in for the DU ad service's start-up call (the service cannot be had here): the stand-in ads
// need no set-up, so it does nothing.
package com.duapps.ad.base;

import android.content.Context;

public final class DuAdNetwork {

    private DuAdNetwork() {
    }

    public static void init(Context context, String configJson) {
    }
}
