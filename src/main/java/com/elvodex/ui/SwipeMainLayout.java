package com.elvodex.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.elvodex.SwipeMgr;

/**
 * Root of the menu window: back, or a tap outside the slide menu, closes the menu.
 */
public class SwipeMainLayout extends FrameLayout {

    public SwipeMainLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                SwipeMgr.getInstance().disableSwipe(true);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Reached only by touches no child takes: the slide menu is clickable, so these are outside it.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            SwipeMgr.getInstance().disableSwipe(true);
        }
        return true;
    }
}
