/*
 * An edge strip in its own overlay window that turns an inward swipe into a request to open the
 * menu. The side given to the constructor fixes both the edge, left or right, and the vertical
 * gravity that getWindowParams returns for the caller's addView. A gesture opens the menu at most
 * once. DOWN records x and clears the flag, and the first MOVE or UP whose inward distance passes
 * the touch slop calls enableSwipe with a config for this strip's side.
 */
package com.elvodex.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.elvodex.R;
import com.elvodex.SwipeMgr;

/**
 * A transparent strip on a screen edge; a swipe from it towards the screen opens the menu from
 * that side.
 */
@SuppressLint("ViewConstructor")
public class TriggerView extends View {

    private TriggerSide side;
    private boolean left;
    private int touchSlop;
    private float downX;
    private boolean opened;

    public TriggerView(Context context, TriggerSide side) {
        super(context);
        this.side = side;
        // Only the three left sides count as left; every other side is treated as right.
        left = side == TriggerSide.EnumTriggerSideLeft || side == TriggerSide.EnumTriggerSideLeftBottom
                || side == TriggerSide.EnumTriggerSideLeftAdd;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @SuppressWarnings("deprecation")
    public WindowManager.LayoutParams getWindowParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // The same window type as FullScreenWindowManager's windows.
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1 ?
                WindowManager.LayoutParams.TYPE_TOAST : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.TRANSPARENT;
        // Not focusable, so the strip never takes key input from the app below while it still
        // receives touches on itself.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.width = getResources().getDimensionPixelSize(R.dimen.swipe_trigger_width);
        params.height = getResources().getDimensionPixelSize(R.dimen.swipe_trigger_height);
        // Middle sides stay centred, bottom sides go to the bottom corner and Add sides go to the
        // top; for example, EnumTriggerSideRightAdd gives RIGHT | TOP.
        int vertical = Gravity.CENTER_VERTICAL;
        if (side == TriggerSide.EnumTriggerSideLeftBottom || side == TriggerSide.EnumTriggerSideRightBottom) {
            vertical = Gravity.BOTTOM;
        } else if (side == TriggerSide.EnumTriggerSideLeftAdd || side == TriggerSide.EnumTriggerSideRightAdd) {
            vertical = Gravity.TOP;
        }
        params.gravity = (left ? Gravity.LEFT : Gravity.RIGHT) | vertical;
        return params;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                opened = false;
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Inwards is rightwards for a left strip, leftwards for a right one.
                float distance = left ? event.getX() - downX : downX - event.getX();
                // With a touch slop of 16 px on a left strip and a down at x 0, a move to x 10
                // does nothing and a move to 20 opens the menu. Later moves are ignored until the
                // next DOWN.
                if (!opened && distance > touchSlop) {
                    opened = true;
                    SwipeMgr.getInstance().enableSwipe(new SwipeConfig(left));
                }
                break;
            default:
                break;
        }
        // Every event is consumed, the DOWN included, so the strip keeps receiving the rest of the
        // gesture.
        return true;
    }
}
