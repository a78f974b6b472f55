/*
 * Click listener for the floating guide's close control; a click removes the floating view through
 * its window manager.
 */
package com.elvodex;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final FullScreenWindowManager manager;

    CloseClickListener(FullScreenWindowManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        manager.removeFloatingView();
    }
}
