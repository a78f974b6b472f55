package com.elvodex.util;

import android.view.animation.Animation;

/**
 * An animation listener that only needs the end.
 */
public abstract class AnimationEndAdapter implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
