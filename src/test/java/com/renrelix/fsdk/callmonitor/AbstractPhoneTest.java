/*
 * Base class that each call-monitor test builds on. Before every test it clears static state that
 * would carry over between tests, initialises the SDK with pid 10001, marks the user as accepted,
 * and creates the monitor service from the intent that init started. It also keeps the shadow
 * telephony manager so that call() can change the call state. drain() is the sync point after each
 * step: it idles the main looper, waits for a marker task on the background executor, and idles
 * again. Helpers read the card, the overlay windows and the local lookup store.
 */
package com.renrelix.fsdk.callmonitor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;

import com.renrelix.fsdk.ad.guide.CardGuideFloatViewManager;
import com.renrelix.fsdk.ad.ui.ADFullCardFloatViewFactory;
import com.renrelix.fsdk.callmonitor.component.CallMonitorService;
import com.renrelix.fsdk.callmonitor.model.CallMessage;
import com.renrelix.fsdk.main.NativeAdCache;
import com.renrelix.fsdk.main.RenreLixSDKHelper;
import com.renrelix.fsdk.main.RenreLixSDKUtils;
import com.renrelix.fsdk.provider.NumberInfoProvider;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.net.BindException;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import renrelix.cards.TypedCard;
import renrelix.util.CallState;
import renrelix.util.PhoneUtils;
import stubserver.StubServer;

/** The SDK initialised by the host app, its monitor service running, the phone driven by the test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AbstractPhoneTest {
    protected Application app;
    private ShadowTelephonyManager phone;

    @Before
    public void startPhone() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // singletons that outlive a test method
        for (Class<?> type : new Class<?>[]{ADFullCardFloatViewFactory.class, CardGuideFloatViewManager.class}) {
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        // Call state, call message, contact name and the native ad cache are static, so they are
        // reset here as well.
        CallState.current.update(1, null);
        CallMessage.reset();
        CallMessage.setContactName(null);
        NativeAdCache.clearCache();
        ShadowSettings.setCanDrawOverlays(true);
        RenreLixSDKHelper.init(app, "{\"renrelix\":[{\"pid\":10001}]}");
        RenreLixSDKUtils.setUserAccepted();
        // The service is created from the start intent that init issued, rather than being started
        // by the test on its own.
        Robolectric.buildService(CallMonitorService.class, shadowOf(app).getNextStartedService()).create();
        phone = shadowOf(app.getSystemService(TelephonyManager.class));
        // Runs whatever init and service creation queued before the test body starts.
        drain();
    }

    /** Runs what the main looper holds, the background tasks, then what they posted. */
    protected static void drain() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        CountDownLatch latch = new CountDownLatch(1);
        // The latch is released when the executor reaches this task. The 30-second timeout fails
        // the test instead of hanging it.
        PhoneUtils.execute(latch::countDown);
        assertTrue(latch.await(30, TimeUnit.SECONDS));
        // The second idle runs the callbacks that background tasks posted back to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A phone state (0, 1, 2; the platform gives the number only when ringing) or 3, a new outgoing call. */
    protected void call(int state, String number) throws InterruptedException {
        if (state == 3) {
            // An outgoing call arrives as a broadcast carrying the number, not as a telephony
            // state change.
            app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number));
        } else {
            // Setting the state on the shadow notifies the registered phone-state listeners, and
            // drain then lets the monitor react.
            phone.setCallState(state, number);
        }
        drain();
    }

    protected static TypedCard card() {
        // Current after-call card from the factory singleton. It is null when no card is shown,
        // and the cast fails if a card of another class is set.
        return (TypedCard) ADFullCardFloatViewFactory.getInstance().card;
    }

    protected List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews();
    }

    /** The overlay window holding a view with this id, or null. */
    protected View window(int id) {
        for (View view : windows()) {
            if (view.findViewById(id) != null) {
                return view.findViewById(id);
            }
        }
        return null;
    }

    protected static void seed(String number, String answer) throws Exception {
        // Stores a JSON answer for the number so that local lookups find it. Malformed JSON throws
        // JSONException.
        NumberInfoProvider.put(number, new JSONObject(answer));
    }

    /** The stub server on the lookup URL's port; waits while another build's test holds the port. */
    protected static HttpServer startServer() throws Exception {
        // Retries once a second, 61 attempts in all (i from 0 to 60), and rethrows the 61st
        // BindException.
        for (int i = 0; ; i++) {
            try {
                return StubServer.start(StubServer.PORT);
            } catch (BindException e) {
                if (i == 60) {
                    throw e;
                }
                Thread.sleep(1000);
            }
        }
    }
}
