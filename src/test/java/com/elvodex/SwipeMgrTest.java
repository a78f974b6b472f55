/*
 * Robolectric tests that drive SwipeMgr the way a host app would. startOpen walks through app
 * start, ad placement, overlay permission, the switch and showing the triggers. The tests then
 * read the views attached to the shadow window manager, count broadcast receivers, and feed in
 * touch and key events. setUp clears static singletons by reflection so each test starts with no
 * instance. A local HTTP server records stats requests into events, which tests poll for the
 * expected report, and tearDown stops that server.
 */
package com.elvodex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.elvodex.brightness.WindowBrightness;
import com.elvodex.ui.FloatingSwipeView;
import com.elvodex.ui.SwipeConfig;
import com.elvodex.ui.SwipeMainLayout;
import com.elvodex.ui.TriggerView;
import com.elvodex.util.SwipeConfigLoader;
import com.elvodex.util.SwipePrefs;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import stubserver.StubServer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SwipeMgrTest {

    private Application app;
    /**
     * Created only by tests that call startStats and null otherwise, which is why tearDown checks
     * it.
     */
    private HttpServer stats;
    /**
     * Query strings of the stats requests in arrival order. The server thread adds to it and the
     * test polls with a timeout, which is why it is a blocking queue.
     */
    private final LinkedBlockingQueue<String> events = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        // These statics outlive a test method in the same JVM, so they are put back before each
        // test: both instances become null and EmptyActivity's launched flag becomes false.
        reset(SwipeMgr.class, "instance", null);
        reset(SwipeConfigLoader.class, "instance", null);
        reset(EmptyActivity.class, "launched", false);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        if (stats != null) {
            stats.stop(0);
        }
    }

    /**
     * Works only on static fields, because set is called with a null target. A wrong name throws
     * NoSuchFieldException, which fails setUp.
     */
    private static void reset(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    private void startStats() throws Exception {
        // Binds to loopback on StubServer.PORT with the default backlog (0). If the port is
        // already held, create throws and the test fails.
        stats = HttpServer.create(new InetSocketAddress("127.0.0.1", StubServer.PORT), 0);
        stats.createContext("/stats", exchange -> {
            // Keeps only the query, such as event=alive, which tests compare as a whole string.
            events.add(exchange.getRequestURI().getQuery());
            // Status 200 with a length of -1 means no response body, so close ends the exchange at
            // once.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        stats.start();
    }

    /** The host app: start, ad placement, overlay permission, swipe on, triggers shown. */
    private SwipeMgr startOpen(int sid) {
        SwipeMgr.onAppStart(app);
        SwipeMgr mgr = SwipeMgr.getInstance();
        mgr.setAdSid(sid);
        // Permission is granted before the switch is turned on, because the switch test shows that
        // setSwipeOpen returns false without it.
        ShadowSettings.setCanDrawOverlays(true);
        assertTrue(mgr.setSwipeOpen(true));
        mgr.showTriggersAsync(true);
        // showTriggersAsync posts its work, so the looper has to run before the trigger views are
        // attached.
        idle();
        return mgr;
    }

    private static void idle() {
        // Advances simulated time by 400 ms so posted and short-delayed main-thread work runs.
        // Work delayed longer than that stays pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private List<View> views() {
        // Views attached through the app's WindowManager, in attach order. Tests rely on this
        // order, for example index 4 for the first right trigger.
        ShadowWindowManagerImpl shadow = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        return shadow.getViews();
    }

    private int count(Class<?> type) {
        int n = 0;
        for (View v : views()) {
            // isInstance also counts subclasses of the given type.
            n += type.isInstance(v) ? 1 : 0;
        }
        return n;
    }

    /**
     * Returns the first match in attach order, or null. Callers dereference the result directly,
     * so a missing view fails as a NullPointerException.
     */
    private View find(Class<?> type) {
        for (View v : views()) {
            if (type.isInstance(v)) {
                return v;
            }
        }
        return null;
    }

    private int receivers() {
        // Adds the screen-off and phone-state receivers. The tests expect 2 while the menu shows
        // and 0 once it has closed.
        return shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_OFF)).size()
                + shadowOf(app).getReceiversForIntent(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)).size();
    }

    private static void touch(View v, int action, float x) {
        // Builds an event at (x, 5) with zero down and event times and no meta state, so only x
        // and the action vary.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 5, 0));
    }

    /**
     * Down, move, up with only x changing. For example, swipe(right, 300, 100) travels 200 pixels
     * toward smaller x.
     */
    private static void swipe(View v, float from, float to) {
        touch(v, MotionEvent.ACTION_DOWN, from);
        touch(v, MotionEvent.ACTION_MOVE, to);
        touch(v, MotionEvent.ACTION_UP, to);
    }

    private static void back(View v) {
        // Sends down and then up, as a real key press would, so a handler that acts on either edge
        // sees it.
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void startLoadsSettingsKeepsInstanceAndReportsAlive() throws Exception {
        // Before onAppStart there is no instance, and getInstance is expected to throw rather than
        // return null.
        assertThrows(RuntimeException.class, SwipeMgr::getInstance);
        // The server has to be listening before startOpen, otherwise the alive report would find
        // no endpoint.
        startStats();
        SwipeMgr mgr = startOpen(10002);
        assertTrue(SwipePrefs.getInstance().isLeftSideEnabled() && SwipePrefs.getInstance().isRightSideEnabled());
        // A second onAppStart must keep the existing instance.
        SwipeMgr.onAppStart(app);
        assertSame(mgr, SwipeMgr.getInstance());
        // poll waits up to 5 seconds and returns null on timeout, and that null fails the equality
        // check.
        assertEquals("event=alive", events.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void switchNeedsPermissionAndUnblockedDeviceAndShowsGuideOnce() {
        SwipeMgr.onAppStart(app);
        SwipeMgr mgr = SwipeMgr.getInstance();
        // Refused while overlay permission is missing, and refused again below while the blocker
        // package is installed, with the saved switch left off.
        assertFalse(mgr.setSwipeOpen(true));
        ShadowSettings.setCanDrawOverlays(true);
        PackageInfo blocker = new PackageInfo();
        blocker.packageName = "com.example.swipe.blocker";
        shadowOf(app.getPackageManager()).installPackage(blocker);
        assertFalse(mgr.setSwipeOpen(true));
        assertFalse(SwipePrefs.getInstance().isSwipeOpen());
        shadowOf(app.getPackageManager()).removePackage(blocker.packageName);

        // The guide window appears with the first successful switch-on. After it is closed,
        // switching off and on again does not bring it back.
        assertTrue(mgr.setSwipeOpen(true));
        assertTrue(SwipePrefs.getInstance().isSwipeOpen());
        assertEquals(1, count(FloatingSwipeView.class));
        find(FloatingSwipeView.class).findViewById(R.id.swipe_guide_close).performClick();
        assertTrue(mgr.setSwipeOpen(false));
        assertFalse(SwipePrefs.getInstance().isSwipeOpen());
        assertTrue(mgr.setSwipeOpen(true));
        assertEquals(0, count(FloatingSwipeView.class));
    }

    @Test
    public void triggersAndProbeDecideFullScreen() throws Exception {
        SwipeMgr mgr = startOpen(10002);
        // A forced show while the triggers are attached must not add duplicates, so the count
        // stays at 6.
        mgr.showTriggersAsync(true); // forced again while they are attached
        idle();
        assertEquals(6, count(TriggerView.class));
        // 8 = 6 triggers + the layout probe + the guide.
        assertEquals(8, views().size()); // with the probe and the guide
        FullScreenWindowManager fsm = mgr.fullScreenManager;
        // Laying the probe out at the full screenHeight and firing a global layout sets
        // fullScreen. Making it 75 pixels shorter clears it, so the decision depends on the
        // probe's height compared with screenHeight.
        fsm.layoutProbe.layout(0, 0, 1, fsm.screenHeight);
        fsm.layoutProbe.getViewTreeObserver().dispatchOnGlobalLayout();
        assertTrue(fsm.fullScreen);
        fsm.layoutProbe.layout(0, 0, 1, fsm.screenHeight - 75);
        fsm.layoutProbe.getViewTreeObserver().dispatchOnGlobalLayout();
        assertFalse(fsm.fullScreen);
        mgr.removeTriggersAsync();
        idle();
        // Removal takes off the 6 triggers and the probe: 8 - 7 = 1.
        assertEquals(1, views().size()); // the guide alone

        // Left side alone, then the right side turned on: the next plain show builds it too.
        Method sides = SwipePrefs.class.getDeclaredMethod("setSettings", boolean.class, boolean.class, boolean.class, List.class);
        sides.setAccessible(true);
        sides.invoke(SwipePrefs.getInstance(), true, false, true, null);
        // Show and remove are queued with a single idle after both, so nothing stays attached. The
        // non-forced show after the second setSettings must still build all 6 triggers.
        mgr.showTriggersAsync(true);
        mgr.removeTriggersAsync();
        idle();
        sides.invoke(SwipePrefs.getInstance(), true, true, true, null);
        mgr.showTriggersAsync(false);
        idle();
        assertEquals(6, count(TriggerView.class));
    }

    @Test
    public void swipeOnTriggerOpensMenuOnce() throws Exception {
        startStats();
        SwipeMgr mgr = startOpen(10002);
        TriggerView right = (TriggerView) views().get(4); // after the guide and the left three
        // A 200-pixel drag toward smaller x across the first right-side trigger.
        swipe(right, 300, 100);
        idle();
        assertTrue(mgr.isMenuShowing());
        // While the menu is open it is the only window: the triggers and the guide are gone.
        assertEquals(1, views().size());
        SwipeMainLayout menu = (SwipeMainLayout) views().get(0);
        // Opening the menu also starts EmptyActivity.
        assertEquals(EmptyActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // One receiver of each kind is registered while the menu shows, and calling enableSwipe
        // again on the open menu does not register a second set.
        assertEquals(2, receivers());
        mgr.enableSwipe(new SwipeConfig(true));
        assertEquals(2, receivers());
        View column = menu.findViewById(R.id.ad_column_view);
        assertEquals(View.VISIBLE, column.getVisibility());
        assertEquals("Swipe ad", ((TextView) column.findViewById(R.id.swipe_ad_title)).getText().toString());
        // The show report carries sid 10002, the value startOpen set.
        assertEquals("event=show&sid=10002", events.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void failedAdLoadHidesColumn() {
        // With sid 0 the ad load fails, and the menu hides the ad column with GONE.
        SwipeMgr mgr = startOpen(0);
        mgr.enableSwipe(new SwipeConfig(true));
        idle();
        assertEquals(View.GONE, find(SwipeMainLayout.class).findViewById(R.id.ad_column_view).getVisibility());
    }

    @Test
    public void eachCloserRemovesMenuAndTriggersReturnOnlyWithReopen() {
        SwipeMgr mgr = startOpen(10002);
        // Five ways of closing the menu: back key, a tap at x=1, a screen-off broadcast, a
        // phone-state broadcast, and disableSwipe(false). Each one must remove the menu, finish
        // EmptyActivity and drop both receivers. The 6 triggers come back after the first four
        // closers but not after disableSwipe.
        for (int closer = 0; closer < 5; closer++) {
            mgr.enableSwipe(new SwipeConfig(false));
            // Built here so that isFinishing can be checked on the activity opened with the menu.
            ActivityController<EmptyActivity> empty = Robolectric.buildActivity(EmptyActivity.class).setup();
            View menu = find(SwipeMainLayout.class);
            if (closer == 0) {
                back(menu);
            } else if (closer == 1) {
                // A down and up at the same x with no move between them. The test expects this tap
                // to close the menu.
                touch(menu, MotionEvent.ACTION_DOWN, 1);
                touch(menu, MotionEvent.ACTION_UP, 1);
            } else if (closer == 2) {
                app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
            } else if (closer == 3) {
                app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
            } else {
                mgr.disableSwipe(false);
            }
            idle();
            assertFalse(mgr.isMenuShowing());
            assertEquals(0, count(SwipeMainLayout.class));
            assertTrue(empty.get().isFinishing());
            assertEquals(0, receivers());
            assertEquals(closer < 4 ? 6 : 0, count(TriggerView.class));
        }
    }

    @Test
    public void expandAndCollapse() {
        SwipeMgr mgr = startOpen(10002);
        mgr.enableSwipe(new SwipeConfig(true));
        View content = find(SwipeMainLayout.class).findViewById(R.id.swipe_menu_content);
        // The same content view reference is checked after both calls: collapse sets it to GONE
        // and expand sets it back to VISIBLE.
        mgr.collapseMenu();
        assertEquals(View.GONE, content.getVisibility());
        mgr.expandMenu();
        assertEquals(View.VISIBLE, content.getVisibility());
    }

    @Test
    public void brightnessControlStartsActivityThatAppliesAndFinishes() {
        SwipeMgr mgr = startOpen(10002);
        mgr.enableSwipe(new SwipeConfig(true));
        // Consumes the EmptyActivity start queued by enableSwipe, so the next call returns the
        // brightness intent.
        shadowOf(app).getNextStartedActivity();
        find(SwipeMainLayout.class).findViewById(R.id.swipe_brightness).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The brightness control sends index 1 as the brightness_index extra.
        assertEquals(1, intent.getIntExtra("brightness_index", -1));
        Activity activity = Robolectric.buildActivity(BrightnessChangeActivity.class, intent).setup().get();
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // The activity writes WindowBrightness.LEVELS[index] into its window attributes. A delta
        // of 0 demands exact equality.
        assertEquals(WindowBrightness.LEVELS[1], params.screenBrightness, 0f);
        // Finishing happens in posted work, so the looper runs before the check.
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void guideClosedByButtonOrBack() {
        SwipeMgr mgr = startOpen(10002);
        find(FloatingSwipeView.class).findViewById(R.id.swipe_guide_close).performClick();
        assertEquals(0, count(FloatingSwipeView.class));
        // After being closed with its button, the guide can be shown again with showGuide, and the
        // back key dismisses it as well.
        mgr.showGuide();
        assertEquals(1, count(FloatingSwipeView.class));
        back(find(FloatingSwipeView.class));
        assertEquals(0, count(FloatingSwipeView.class));
    }
}
