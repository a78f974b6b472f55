/*
 * Inflates the guide layout into itself and keeps the hint and close views. start loops the hint
 * sideways and stop clears that animation. Back is consumed on both its down and up events, and
 * only the up calls the menu listener's onMenuDismiss. The listener must therefore be set before
 * the view can receive key events.
 */
package com.elvodex.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.elvodex.R;

/**
 * The guide: a hint moving the way to swipe, and a close button.
 */
public class FloatingSwipeView extends FrameLayout {

    private MenuActionListener menuActionListener;
    private View hint;
    private View closeButton;

    public FloatingSwipeView(Context context) {
        super(context);
        inflate(context, R.layout.swipe_guide, this);
        hint = findViewById(R.id.swipe_guide_hint);
        closeButton = findViewById(R.id.swipe_guide_close);
    }

    public void setMenuActionListener(MenuActionListener listener) {
        menuActionListener = listener;
    }

    public void setOnCloseClickListener(View.OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }

    public void start() {
        // The hint moves 40 dp to the right, converted to pixels by the display density (80 px at
        // density 2). It reverses every 800 ms until stop clears it.
        Animation animation = new TranslateAnimation(0f, 40f * getResources().getDisplayMetrics().density, 0f, 0f);
        animation.setDuration(800);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        hint.startAnimation(animation);
    }

    public void stop() {
        hint.clearAnimation();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                menuActionListener.onMenuDismiss();
            }
            // Returning true for the down event as well keeps back from reaching any other
            // handler.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
