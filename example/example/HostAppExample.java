/*
 * Drives both SDKs end to end under Robolectric from one test: a stub HTTP server starts first,
 * the overlay permission is granted, then the swipe flow runs and after it the caller-ID flow.
 * Each flow plays both Android and the user. It calls the SDK entry points, builds the activity or
 * service the SDK asked for from the shadow application's queue, and fakes touches, broadcasts and
 * call states. After each step it prints the overlay windows the window manager holds. Between
 * steps, idle runs posted main-thread work and waits on PhoneUtils.execute so the windows are read
 * after that work.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.elvodex.EmptyActivity;
import com.elvodex.SwipeMgr;
import com.elvodex.ui.TriggerView;
import com.renrelix.fsdk.callmonitor.component.CallMonitorService;
import com.renrelix.fsdk.main.RenreLixSDKHelper;
import com.renrelix.fsdk.main.RenreLixSDKUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import renrelix.util.PhoneUtils;
import stubserver.StubServer;

/**
 * The README's example: a host app that starts both SDKs under Robolectric, the way Android and a
 * user drive them, and prints what each shows.
 */
@RunWith(RobolectricTestRunner.class)
public class HostAppExample {

    @Test
    public void hostApp() throws Exception {
        // The finally block stops the server with no delay even when a flow throws, so a failed
        // run does not leave StubServer.PORT bound.
        HttpServer server = StubServer.start(StubServer.PORT);
        try {
            Application app = RuntimeEnvironment.getApplication();
            ShadowSettings.setCanDrawOverlays(true); // the user grants the overlay permission
            // Both flows share one application and its window manager, so any window the swipe
            // flow leaves open still appears in the caller-ID printouts.
            swipe(app);
            callerId(app);
        } finally {
            server.stop(0);
        }
    }

    private void swipe(Application app) throws InterruptedException {
        SwipeMgr.onAppStart(app);
        SwipeMgr swipe = SwipeMgr.getInstance();
        // The placement id goes into AdSettings before any menu is shown; AdColumnLoader reads it
        // each time it builds an ad.
        swipe.setAdSid(10002);
        System.out.println("swipe turned on: " + swipe.setSwipeOpen(true));
        // The triggers are added through posted work, so idle(0) runs the pending main-looper
        // tasks before the windows are listed.
        swipe.showTriggersAsync(true);
        idle(0);
        System.out.println("windows after showTriggersAsync: " + windows(app));
        // the user swipes from the left edge towards the middle of the screen
        TriggerView trigger = null;
        // Takes the first TriggerView among all overlay windows; if none was added, trigger stays
        // null and the dispatch below fails with a NullPointerException.
        for (View view : views(app)) {
            if (view instanceof TriggerView && trigger == null) {
                trigger = (TriggerView) view;
            }
        }
        // The three events share one down time and move x from 0 to 200 to 300 at y 500.
        // TriggerView measures from the down x, so on a left strip the MOVE already gives 200,
        // past the touch slop, and opens the menu; the UP changes nothing. On a right strip the
        // distance is negative and nothing opens.
        long now = android.os.SystemClock.uptimeMillis();
        trigger.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 500, 0));
        trigger.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 200, 500, 0));
        trigger.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 300, 500, 0));
        // Advances the main looper a full second, well past SlideMenuView's 300 ms slide, before
        // the menu state is read.
        idle(1000);
        System.out.println("menu showing: " + swipe.isMenuShowing() + ", windows: " + windows(app));
        // Android starts the blank activity that the menu launched
        Activity empty = Robolectric.buildActivity(EmptyActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // disableSwipe(true) is the same call that a back press, an outside tap, a phone call or
        // the screen going off makes. The print then shows whether the menu closed, whether the
        // blank activity is finishing, and which windows remain.
        swipe.disableSwipe(true);
        idle(1000);
        System.out.println("menu showing: " + swipe.isMenuShowing() + ", blank activity finishing: "
                + empty.isFinishing() + ", windows: " + windows(app));
    }

    private void callerId(Application app) throws Exception {
        // The SDK config is passed as a JSON string; acceptance and the identification switch are
        // set before the service below is created.
        RenreLixSDKHelper.init(app, "{\"renrelix\":[{\"pid\":10001}]}");
        RenreLixSDKUtils.setUserAccepted();
        RenreLixSDKHelper.setIdentificationSceneSwitch(true);
        // Android creates the service that init started
        Intent service = shadowOf(app).getNextStartedService();
        // create then startCommand with flags 0 and start id 1 stand in for the two lifecycle
        // calls the system makes on a started service.
        Robolectric.buildService(CallMonitorService.class, service).create().startCommand(0, 1);
        System.out.println("caller-ID started: " + service.getComponent().getShortClassName());
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);

        // RINGING followed straight by IDLE, with no OFFHOOK between them, is the sequence this
        // flow labels a missed call.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "5551234");
        idle(0);
        System.out.println("incoming call ringing, windows: " + windows(app));
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, "5551234");
        idle(3000);
        System.out.println("missed call, windows: " + windows(app));

        // An outgoing call is announced first by the NEW_OUTGOING_CALL broadcast carrying the
        // number, then by OFFHOOK held for 30 simulated seconds, then IDLE.
        Intent outgoing = new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "5550000");
        app.sendBroadcast(outgoing);
        idle(0);
        System.out.println("outgoing call dialled, windows: " + windows(app));
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "5550000");
        idle(30000);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, "5550000");
        idle(3000);
        System.out.println("outgoing call ended, windows: " + windows(app));
    }

    /** Lets the given time pass on the main looper, then waits for the caller-ID SDK's background thread. */
    private static void idle(long millis) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
        // The one-count latch is queued through PhoneUtils.execute and released when that executor
        // reaches it. await returns after at most 30 seconds without failing the test. The final
        // idle runs whatever that work posted back to the main looper.
        CountDownLatch latch = new CountDownLatch(1);
        PhoneUtils.execute(latch::countDown);
        latch.await(30, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<View> views(Application app) {
        // Reads the shadow window manager's list of views added through addView, which holds the
        // overlay windows of both SDKs.
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews();
    }

    /** Each window's class and the text it shows. */
    private static String windows(Application app) {
        StringBuilder out = new StringBuilder();
        for (View view : views(app)) {
            out.append("\n  ").append(view.getClass().getSimpleName());
            text(view, out);
        }
        return out.toString();
    }

    /**
     * Walks depth first. A visible TextView with text is printed and not descended into, and any
     * other ViewGroup is walked child by child; a hidden or empty TextView prints nothing. For
     * example, a card with title Hello and an empty subtitle prints " [Hello]".
     */
    private static void text(View view, StringBuilder out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE
                && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
