/*
 * A panel inflated from layout; onFinishInflate wires the brightness button once the children
 * exist. setConfig must run after the view has FrameLayout layout params and before either
 * animation. It pins the panel to the configured edge, and both animations read the side from the
 * config. The slides move by the panel's own width, from off-screen past its edge into place and
 * back.
 */
package com.elvodex.ui;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.elvodex.BrightnessChangeActivity;
import com.elvodex.R;
import com.elvodex.brightness.WindowBrightness;

/**
 * The menu panel: slides in from the config's side; its brightness button steps the brightness.
 */
public class SlideMenuView extends FrameLayout {

    private SwipeConfig config;
    private View content;
    private int brightnessIndex;

    public SlideMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = findViewById(R.id.swipe_menu_content);
        findViewById(R.id.swipe_brightness).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeBrightness();
            }
        });
    }

    public void setConfig(SwipeConfig config) {
        this.config = config;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        // For a left config this gives LEFT | CENTER_VERTICAL, so the panel hugs the left edge and
        // is centred vertically.
        params.gravity = (config.isFromLeft() ? Gravity.LEFT : Gravity.RIGHT) | Gravity.CENTER_VERTICAL;
        setLayoutParams(params);
    }

    public void expand() {
        content.setVisibility(VISIBLE);
    }

    public void collapse() {
        content.setVisibility(GONE);
    }

    public void playEnterAnimation() {
        // A value of -1 means one panel width to the left of its place, so a left panel enters
        // from off-screen left and a right panel from +1.
        startAnimation(slide(config.isFromLeft() ? -1f : 1f, 0f));
    }

    /**
     * The listener is how the caller learns that the 300 ms exit slide has ended.
     */
    public void playExitAnimation(Animation.AnimationListener listener) {
        Animation animation = slide(0f, config.isFromLeft() ? -1f : 1f);
        animation.setAnimationListener(listener);
        startAnimation(animation);
    }

    private static Animation slide(float fromX, float toX) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX,
                Animation.RELATIVE_TO_SELF, toX, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(300);
        return animation;
    }

    private void changeBrightness() {
        // Cycles through the four levels. From the starting 0 the first press sends 1, then 2,
        // then 3, and the fourth press wraps back to 0. The index lives in this view, so a new
        // panel starts again at 0.
        brightnessIndex = (brightnessIndex + 1) % WindowBrightness.LEVELS.length;
        Intent intent = new Intent(getContext(), BrightnessChangeActivity.class);
        intent.putExtra("brightness_index", brightnessIndex);
        // The menu lives in an overlay window, not in an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }
}
