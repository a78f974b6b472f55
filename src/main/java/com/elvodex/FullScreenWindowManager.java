/*
 * Manages the overlay windows of the swipe feature: edge trigger strips with a layout probe, the
 * full-screen menu layout with its ad column, and a floating guide view. The menu and the guide
 * share one set of window parameters built in the constructor; the triggers and the probe use
 * their own. showMenu removes the guide, starts the blank activity, inflates the menu when none
 * exists or the locale has changed, reloads the ad column, takes down the triggers and adds the
 * menu window. hideMenu plays the exit animation, whose listener removes the window and may re-add
 * the triggers.
 */
package com.elvodex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.elvodex.ad.AdColumnLoader;
import com.elvodex.util.AdSettings;
import com.elvodex.util.SwipeLog;
import com.elvodex.util.SwipePrefs;
import com.elvodex.util.SwipeStatsReporter;
import com.elvodex.util.SwipeUtils;
import com.elvodex.ui.FloatingSwipeView;
import com.elvodex.ui.SlideMenuView;
import com.elvodex.ui.SwipeConfig;
import com.elvodex.ui.SwipeMainLayout;
import com.elvodex.ui.TriggerSide;
import com.elvodex.ui.TriggerView;

import java.util.Locale;

@SuppressLint("NewApi")
public class FullScreenWindowManager {

    static final String TAG = FullScreenWindowManager.class.getSimpleName();

    /**
     * These fields are package-private so the listener and runnable classes in this package can
     * reach them directly.
     */
    Context context;
    WindowManager windowManager;
    SwipeMainLayout menuLayout;
    FrameLayout adColumnView;
    /**
     * A one-pixel-wide, full-height transparent window whose laid-out height
     * FullScreenLayoutListener compares with the screen size.
     */
    View layoutProbe;
    /**
     * Filled by the layout listener with the probe's visible display frame; allocated in the
     * constructor, so it is never null.
     */
    Rect visibleFrame;

    private SwipePrefs prefs;
    private WindowManager.LayoutParams windowParams;
    private WindowManager.LayoutParams probeParams;
    private Locale locale;
    private StringBuffer localeBuffer;
    /**
     * Language-country pair the menu was last inflated for, for example "en-US"; showMenu rebuilds
     * the current pair in localeBuffer and re-inflates the menu when the two differ.
     */
    private String localeTag;
    private AdColumnLoader adColumnLoader;
    private SlideMenuView slideMenuView;
    private FloatingSwipeView floatingView;

    /**
     * Created once; it is attached to the probe's view tree observer when the trigger windows are
     * added and detached when they are removed.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new FullScreenLayoutListener(this);

    private TriggerView leftTrigger;
    private TriggerView rightTrigger;

    private TriggerView leftBottomTrigger;
    private TriggerView rightBottomTrigger;

    private TriggerView leftAddTrigger;
    private TriggerView rightAddTrigger;


    /**
     * True while the trigger windows count as attached; it stops showTriggerViews from adding them
     * twice and removeTriggerViews from removing windows that were never added.
     */
    private boolean triggersAdded = false;
    /**
     * Set only by showFloatingView and cleared only by removeFloatingView.
     */
    private boolean floatingShown;

    /**
     * True from a showMenu that adds the menu until hideMenu starts the exit animation, so it
     * turns false before the window is actually removed.
     */
    private boolean visible;

    private SwipeConfig currentConfig;

    /**
     * Written by FullScreenLayoutListener on each global layout of the probe.
     */
    boolean fullScreen;
    /**
     * Pixel size of the default display, read only in the constructor.
     */
    int screenHeight = 0;
    int screenWidth = 0;

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    public FullScreenWindowManager(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        prefs = SwipePrefs.getInstance();
        windowParams = new WindowManager.LayoutParams();
        // Uses toast windows for API levels from M up to but not including N_MR1, and phone
        // windows otherwise; the probe parameters follow the same rule.
        windowParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1 ?
                WindowManager.LayoutParams.TYPE_TOAST : WindowManager.LayoutParams.TYPE_PHONE;
        // Places the window over the whole screen, ignoring screen decorations, with a translucent
        // status bar.
        windowParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        // The menu and guide windows request portrait orientation while they are attached.
        windowParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        windowParams.format = PixelFormat.TRANSPARENT;
        windowParams.gravity = Gravity.CENTER;

        DisplayMetrics dm = new DisplayMetrics();
        // Metrics at construction time: on a portrait 1080x1920 display, screenWidth is 1080 and
        // screenHeight is 1920.
        windowManager.getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;
        localeBuffer = new StringBuffer();
        visibleFrame = new Rect();
    }

    /**
     * Creates the trigger views and the layout probe view
     *
     * @param forceRecreate : whether to re-create the trigger views anyway
     */
    @SuppressWarnings("deprecation")
    private void initTriggerViews(Context context, boolean forceRecreate) {
        SwipeLog.verbose(TAG, "### initTriggerView");
        // Rebuilds when forced, when any base or bottom trigger is null, or when an add trigger is
        // null for an enabled side. A disabled side leaves its base triggers null, so with one
        // side off this test holds on every call and all the views are created again.
        if (forceRecreate ||
                leftTrigger == null || leftBottomTrigger == null || (leftAddTrigger == null
                && prefs.isLeftSideEnabled()) ||
                rightTrigger == null || rightBottomTrigger == null || (rightAddTrigger == null &&
                prefs.isRightSideEnabled())) {

            // All six references are cleared first, so a side that has since been disabled keeps
            // none of its old views.
            leftTrigger = null;
            leftBottomTrigger = null;
            rightTrigger = null;
            rightBottomTrigger = null;
            leftAddTrigger = null;
            rightAddTrigger = null;

            if (prefs.isLeftSideEnabled()) {
                leftTrigger = new TriggerView(context, TriggerSide.EnumTriggerSideLeft);
                leftBottomTrigger = new TriggerView(context, TriggerSide.EnumTriggerSideLeftBottom);
                leftAddTrigger = new TriggerView(context, TriggerSide.EnumTriggerSideLeftAdd);
            }
            if (prefs.isRightSideEnabled()) {
                rightTrigger = new TriggerView(context, TriggerSide.EnumTriggerSideRight);
                rightBottomTrigger = new TriggerView(context, TriggerSide.EnumTriggerSideRightBottom);
                rightAddTrigger = new TriggerView(context, TriggerSide.EnumTriggerSideRightAdd);
            }

            // A new probe view and new probe parameters are created together with the triggers.
            initProbeView();
        }
    }

    private void initMenuView() {
        // The locale is read here only if showMenu has not already set it; the tag recorded below
        // is what showMenu compares against on later showings.
        if (locale == null) {
            locale = context.getResources().getConfiguration().locale;
        }
        localeTag = locale.getLanguage() + "-" + locale.getCountry();
        // Inflated with no parent because the layout is attached straight to the window manager as
        // its own window.
        menuLayout = (SwipeMainLayout) LayoutInflater.from(context).inflate(R.layout.full_screen_swipe_layout, null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            menuLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        slideMenuView = menuLayout.findViewById(R.id.slide_menu_view);
        slideMenuView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        adColumnView = menuLayout.findViewById(R.id.ad_column_view);
    }

    private void resetAdColumn() {
        // Any ad view from the previous showing is dropped before a new load; when the ad column
        // is disabled it stays empty.
        adColumnView.removeAllViews();
        if (SwipeUtils.isAdColumnEnabled(context)) {
            loadAdColumn();
        }
    }

    private void loadAdColumn() {
        // A new loader is made on each showing, and hideMenu destroys the most recent one. Results
        // arrive through ColumnAdListener, which posts the view changes to the column.
        adColumnLoader = new AdColumnLoader(context);
        adColumnLoader.load(new ColumnAdListener(this));
    }

    private void refreshAdColumn() {
        resetAdColumn();
    }

    /**
     * Adds the guide as a full-screen window with the menu's parameters, wiring its menu dismiss
     * and close click to removeFloatingView, then starts it. The caller sets floatingShown
     * afterwards.
     */
    private void addFloatingView() {
        floatingView = new FloatingSwipeView(context);
        floatingView.setMenuActionListener(new CloseMenuListener(this));
        floatingView.setOnCloseClickListener(new CloseClickListener(this));
        windowManager.addView(floatingView, windowParams);
        floatingView.start();
    }

    /**
     * Stops and detaches the guide only while it is shown, and returns whether anything was
     * removed. Package-private so the close listeners can call it.
     */
    final boolean removeFloatingView() {
        if (floatingShown) {
            floatingView.stop();
            windowManager.removeView(floatingView);
            floatingShown = false;
            return true;
        }
        return false;
    }

    @SuppressWarnings("deprecation")
    private void initProbeView() {
        probeParams = new WindowManager.LayoutParams();
        probeParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1 ?
                WindowManager.LayoutParams.TYPE_TOAST : WindowManager.LayoutParams.TYPE_PHONE;
        probeParams.format = PixelFormat.TRANSPARENT;
        // Not focusable, so the probe does not take key input from the app underneath.
        probeParams.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        probeParams.gravity = Gravity.LEFT | Gravity.TOP;
        // One pixel wide and full height, pinned to the top-left corner.
        probeParams.width = 1;
        probeParams.height = WindowManager.LayoutParams.MATCH_PARENT;

        layoutProbe = new View(context);
    }

    /**
     * Public because AddAdViewRunnable calls it after inserting the ad view; it expects the column
     * to hold FrameLayout layout params from its parent.
     */
    public void showAdColumn() {
        // set top margin
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) adColumnView.getLayoutParams();
        lp.topMargin = context.getResources().getDimensionPixelOffset(R.dimen.duswipe_column_ad_card_margin_top_no_search);
        adColumnView.setLayoutParams(lp);

        adColumnView.setVisibility(View.VISIBLE);
        Animation alpha = new AlphaAnimation(0.0f, 1.0f);
        // Fades the column in over 500 ms; hideMenu fades a visible column out over the same time.
        alpha.setDuration(500);
        adColumnView.startAnimation(alpha);
    }

    public boolean showMenu(SwipeConfig config) {

        // Any floating guide is removed even when the menu is already visible and the call returns
        // false.
        removeFloatingView();

        SwipeLog.debug(TAG, "########## FullScreenWindowManager:showView");
        // A second call while visible does nothing more and returns false, so SwipeMgr does not
        // register its receivers again.
        if (visible) {
            return false;
        }
        visible = true;
        currentConfig = config;

        // The blank activity is started before the menu window is added; the close broadcast sent
        // once the menu window is removed finishes it.
        EmptyActivity.launch(context);

        if (localeBuffer == null) {
            localeBuffer = new StringBuffer();
        }
        // Rebuilds the current language-country pair, for example "fr-FR", to compare with the tag
        // the menu was inflated with.
        localeBuffer.delete(0, localeBuffer.length());
        locale = context.getResources().getConfiguration().locale;
        localeBuffer.append(locale.getLanguage());
        localeBuffer.append("-");
        localeBuffer.append(locale.getCountry());
        // Inflates on first use, or again when the locale has changed since the last inflation, so
        // resources are resolved for the new locale.
        if (menuLayout == null || (localeTag != null &&
                localeBuffer != null && !localeTag.equals(localeBuffer.toString()))) {
            SwipeLog.debug(TAG, "init menu view");
            initMenuView();
        }
        // Clears the ad column and loads it again on every showing.
        refreshAdColumn();

        slideMenuView.setConfig(config);
        expandMenu();

        // The trigger strips are taken down while the menu covers the screen; hideMenu with
        // needReopen brings them back.
        removeTriggerViews();

        // Detaches a menu layout that is still attached, since adding a view that already has a
        // parent to the window manager throws.
        if (menuLayout != null && menuLayout.getParent() != null) {
            windowManager.removeView(menuLayout);
        }
        windowManager.addView(menuLayout, windowParams);
        slideMenuView.playEnterAnimation();

        // Reports the showing with the ad slot id currently stored in AdSettings.
        SwipeStatsReporter.reportShow(context, AdSettings.adSid);

        return true;
    }

    /**
     * Starts hiding the menu and returns false if it was not visible. The window is removed later
     * by RemoveMenuAnimationListener when the exit animation ends; that listener also closes the
     * blank activity and, when needReopen is true, re-adds the trigger strips.
     */
    public boolean hideMenu(boolean needReopen) {
        SwipeLog.debug(TAG, "FullScreenWindowManager:removeView");
        if (visible) {
            visible = false;
            slideMenuView.playExitAnimation(new RemoveMenuAnimationListener(this, needReopen));
            if (adColumnView.getVisibility() == View.VISIBLE) {
                Animation alpha = new AlphaAnimation(1.0f, 0.0f);
                alpha.setDuration(500);
                adColumnView.startAnimation(alpha);
            }
            // Null until the first showing loads an ad column.
            if (adColumnLoader != null) {
                adColumnLoader.destroy();
            }
            return true;
        }
        return false;
    }

    /**
     * Adds the guide window at most once until removeFloatingView runs.
     */
    public void showFloatingView() {
        if (!floatingShown) {
            addFloatingView();
            floatingShown = true;
        }
    }

    public void showTriggerViews(boolean forceRecreate) {
        // Forced re-creation first takes down the attached windows of the views it replaces.
        if (forceRecreate) {
            removeTriggerViews();
        }
        // While none are attached, the views are created on first use, when forced or when an
        // enabled side lacks them; otherwise the existing views are reused.
        if (!triggersAdded) {
            initTriggerViews(context, forceRecreate);
        }

        // Returns early when the windows are already attached, so a repeated call adds nothing
        // twice.
        if (triggersAdded) {
            return;
        }

        try {
            // Only sides enabled in the preferences get windows; the probe is added in every case,
            // and its layout listener then starts updating the full-screen state.
            if (prefs.isLeftSideEnabled()) {
                windowManager.addView(leftTrigger, leftTrigger.getWindowParams());
                windowManager.addView(leftBottomTrigger, leftBottomTrigger.getWindowParams());
                windowManager.addView(leftAddTrigger, leftAddTrigger.getWindowParams());
                SwipeLog.debug(TAG, "showTriggerView left");
            }
            if (prefs.isRightSideEnabled()) {
                windowManager.addView(rightTrigger, rightTrigger.getWindowParams());
                windowManager.addView(rightBottomTrigger, rightBottomTrigger.getWindowParams());
                windowManager.addView(rightAddTrigger, rightAddTrigger.getWindowParams());
                SwipeLog.debug(TAG, "showTriggerView right");
            }
            windowManager.addView(layoutProbe, probeParams);
            layoutProbe.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            triggersAdded = true;
        } catch (Exception e) {
            // The windows added before the failure are taken down, so the next call adds them all
            // again.
            triggersAdded = true;
            removeTriggerViews();
            SwipeLog.error(TAG, "showTriggerView", e);
        }
    }

    public void removeTriggerViews() {
        // Nothing to remove unless showTriggerViews added windows.
        if (!triggersAdded) {
            return;
        }
        // All removals share one try block: an exception stops the remaining removals and is
        // logged, and the flag is still cleared afterwards.
        try {
            // The null checks cover a disabled side, whose views were never created.
            if (leftTrigger != null) {
                windowManager.removeView(leftTrigger);
            }
            if (leftBottomTrigger != null) {
                windowManager.removeView(leftBottomTrigger);
            }
            if (leftAddTrigger != null) {
                windowManager.removeView(leftAddTrigger);
            }
            if (rightTrigger != null) {
                windowManager.removeView(rightTrigger);
            }
            if (rightBottomTrigger != null) {
                windowManager.removeView(rightBottomTrigger);
            }
            if (rightAddTrigger != null) {
                windowManager.removeView(rightAddTrigger);
            }
            if (layoutProbe != null) {
                windowManager.removeView(layoutProbe);
            }
            // Detaches the listener from the probe so it no longer updates fullScreen.
            layoutProbe.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        } catch (Exception e) {
            SwipeLog.error(TAG, "removeTriggerView", e);
        }
        triggersAdded = false;
    }

    public void expandMenu() {
        slideMenuView.expand();
    }

    public void collapseMenu() {
        slideMenuView.collapse();
    }

    /**
     * The flag turns false as soon as hideMenu starts, before the exit animation ends.
     */
    public boolean isShowing() {
        return visible;
    }

}
