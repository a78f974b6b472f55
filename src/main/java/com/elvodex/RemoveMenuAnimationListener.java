/*
 * Exit-animation listener for the menu: when the animation ends it detaches the menu window,
 * closes the blank activity by broadcast, and re-adds the trigger strips without forced recreation
 * if reopening was requested.
 */
package com.elvodex;

import android.view.animation.Animation;

import com.elvodex.util.AnimationEndAdapter;

class RemoveMenuAnimationListener extends AnimationEndAdapter {

    final FullScreenWindowManager manager;
    final boolean reopen;

    RemoveMenuAnimationListener(FullScreenWindowManager manager, boolean needReopen) {
        this.manager = manager;
        this.reopen = needReopen;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        manager.windowManager.removeView(manager.menuLayout);
        EmptyActivity.sendCloseBroadcast(manager.context);
        if(reopen) {
            manager.showTriggerViews(false);
        }
    }
}
