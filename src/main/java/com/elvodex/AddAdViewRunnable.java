/*
 * Posted to the ad column view so that a ready ad view is added to the column, which then fades
 * in.
 */
package com.elvodex;

import android.view.View;

class AddAdViewRunnable implements Runnable {

    final ColumnAdListener parent;
    final View view;


    AddAdViewRunnable(ColumnAdListener parent, View view) {
        this.parent = parent;
        this.view = view;
    }

    @Override
    public void run() {
        parent.manager.adColumnView.addView(view);
        parent.manager.showAdColumn();
    }
}
