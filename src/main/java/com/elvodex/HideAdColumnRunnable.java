/*
 * Posted when the ad column fails to load; it takes the column out of the layout by setting it
 * gone.
 */
package com.elvodex;

import android.view.View;

class HideAdColumnRunnable implements Runnable {

    final ColumnAdListener parent;

    HideAdColumnRunnable(ColumnAdListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.manager.adColumnView.setVisibility(View.GONE);
    }
}
