/*
 * Drives the SDK's call handling through the test base's call(state, number) and checks what each
 * call leaves behind: a floating window showing the number, a stored card of some type, or
 * nothing. seed() and MarkProvider.mark() prepare what is known about a number before the call.
 * The tests cover card type after an outgoing call, a repeated state, the delay and privacy gates,
 * a number found in contacts, the activity used when overlays are not allowed, and a call made
 * without a network.
 */
package renrelix.state;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.ContactsContract;

import com.renrelix.fsdk.R;
import com.renrelix.fsdk.ad.ui.ADFullCardFloatViewFactory;
import com.renrelix.fsdk.ad.ui.BaseCallCardActivity;
import com.renrelix.fsdk.callmonitor.AbstractPhoneTest;
import com.renrelix.fsdk.main.RenreLixSDKUtils;
import com.renrelix.fsdk.provider.MarkProvider;
import com.renrelix.fsdk.provider.PrefProvider;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.TimeUnit;

import renrelix.cards.TypedCard;
import renrelix.util.ActiveSdkInfo;
import renrelix.util.PrefsUtils;

public class CallStateHandlerTest extends AbstractPhoneTest {

    /** An outgoing call connected for the given seconds (-1: never connected); its card. */
    private TypedCard dial(String number, int seconds) throws Exception {
        // Clears the floating view left by an earlier dial, so several dials in one test do not
        // see each other's view.
        ADFullCardFloatViewFactory.getInstance().dismiss();
        call(3, number);
        // A value of -1 skips state 2, so the call ends without ever connecting. A value of 0
        // connects and ends at once.
        if (seconds >= 0) {
            call(2, null);
            // Advancing the main looper's clock by the given seconds sets how long the call stays
            // connected before state 0 arrives.
            ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
        }
        call(0, null);
        return card();
    }

    @Test
    public void outgoingCallEndPicksTaskAndCardType() throws Exception {
        seed("5551234", "{\"name\":\"Pizza Place\",\"type\":2}");
        seed("5552222", "{\"name\":\"Shop\",\"type\":2}");
        MarkProvider.mark("5552222", 14);
        seed("5553333", "{\"location\":\"Springfield\"}");
        // The same seeded number gives type 15 after 61 connected seconds (here) and no card at
        // all after 0 seconds (the last line).
        assertEquals(15, dial("5551234", 61).type);
        // the mark outranks the looked-up type
        assertEquals(14, dial("5552222", 5).type);
        // A number whose lookup has only a location and which never connects is expected to give
        // type 9.
        assertEquals(9, dial("5553333", -1).type);
        assertNull(dial("5551234", 0));
    }

    @Test
    public void repeatedStateIsFiltered() throws Exception {
        call(3, "5551234");
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        // The same state and number are reported a second time, and the looper then runs 3 more
        // seconds; no number view may appear after that.
        call(3, "5551234");
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(window(R.id.float_phone_number));
    }

    @Test
    public void waitingAndConsentGatesDropCalls() throws Exception {
        // Until first_time is set back three hours, past the delay set here, an incoming call
        // shows no window.
        RenreLixSDKUtils.setDelayTime(2);
        call(1, "5551234");
        assertNull(window(R.id.float_phone_number));
        PrefProvider.put("first_time", System.currentTimeMillis() - 3 * 3600000L);
        call(1, "5551234");
        assertNotNull(window(R.id.float_phone_number));
        // Ends this call so that the next gate starts from an idle state.
        call(0, null);

        PrefsUtils.onPrivacyPolicyRejected();
        call(1, "5552222");
        assertNull(window(R.id.float_phone_number));
        // With both acceptance keys removed and the guide turned off, calls are still dropped, but
        // the SDK stays active and keeps its package name.
        PrefsUtils.getPreferences().edit().remove("privacy_accepted").remove("user_accepted").commit();
        RenreLixSDKUtils.needSDKGuide(false);
        call(1, "5553333");
        assertNull(window(R.id.float_phone_number));
        assertNotNull(ActiveSdkInfo.getInstance().getPackageName());
        // no guide setting and no acceptance: the SDK turns itself off
        PrefsUtils.getPreferences().edit().remove("user_guide").commit();
        call(1, "5554444");
        assertNull(window(R.id.float_phone_number));
        assertNull(ActiveSdkInfo.getInstance().getPackageName());
    }

    /**
     * Registered under the contacts authority, this provider makes every number look like a
     * contact. A MatrixCursor row must have one value per column, so a query must ask for exactly
     * one column.
     */
    public static class Contacts extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"Mom"});
            return cursor;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void contactGetsNoFloatWindowButItsCard() throws Exception {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        call(1, "5551234");
        assertNull(window(R.id.float_phone_number));
        call(0, null);
        // A contact gets no window during the call, but its card is still stored, with type 8 and
        // the name from the provider.
        assertEquals(8, card().type);
        assertEquals("Mom", card().info.name);
    }

    @Test
    public void withoutOverlayPermissionCardGoesIntoActivity() throws Exception {
        // When overlays are not allowed, the card must open in BaseCallCardActivity, and the
        // activity must hold the same card object as card().
        ShadowSettings.setCanDrawOverlays(false);
        call(1, "5557777");
        call(0, null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(BaseCallCardActivity.class.getName(), started.getComponent().getClassName());
        BaseCallCardActivity activity = Robolectric.buildActivity(BaseCallCardActivity.class, started).setup().get();
        assertSame(card(), activity.card);
        activity.findViewById(R.id.close).performClick();
        assertTrue(activity.isFinishing());
        // Closing the activity also clears the stored card.
        assertNull(card());
    }

    @Test
    public void noNetworkReportsInternetno() throws Exception {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        HttpServer server = startServer();
        // Output is captured only after the server has started, and the finally block restores it
        // so that later tests print normally.
        System.setOut(new PrintStream(printed, true));
        try {
            dial("5551234", 5);
            // drain() runs while output is still captured, so any event printed during it reaches
            // printed.
            drain();
        } finally {
            System.setOut(out);
            server.stop(0);
        }
        // Without a network the call leaves no card, and the captured output must contain
        // event=internetno.
        assertNull(card());
        assertTrue(printed.toString().contains("event=internetno"));
    }
}
