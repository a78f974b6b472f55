/*
 * Layout callback on the probe window that sets the manager's full-screen flag: a probe height
 * equal to the screen height or width counts as full screen, so either orientation is covered.
 */
package com.elvodex;

import android.view.ViewTreeObserver;

import com.elvodex.util.SwipeLog;

class FullScreenLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final FullScreenWindowManager manager;

    FullScreenLayoutListener(FullScreenWindowManager manager) {
        this.manager = manager;
    }

    @Override
    public void onGlobalLayout() {
        // Reads the visible frame only while its top is still zero or less.
        if (manager.visibleFrame.top <= 0) {
            manager.layoutProbe.getWindowVisibleDisplayFrame(manager.visibleFrame);
        }

        int probeHeight = manager.layoutProbe.getHeight();
        if (probeHeight != manager.screenHeight && probeHeight != manager.screenWidth) {
            manager.fullScreen = false;
        } else {
            manager.fullScreen = true;
        }

        SwipeLog.verbose(FullScreenWindowManager.TAG, "onGlobalLayout, is full screen:" + manager.fullScreen);
    }
}
