/*
 * Runs whole calls through the monitor and checks what appears: the floating number window while
 * ringing or dialing, and the after-call card once the phone goes idle. The first test expects the
 * card's info to come from the lookup server, then from the local store once the server is gone,
 * then from the call log. Other tests cover blocking a number from its card, the guide taking the
 * card's place before acceptance, and a new ring clearing every overlay.
 */
package com.renrelix.fsdk.callmonitor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;
import android.widget.TextView;

import com.renrelix.fsdk.R;
import com.renrelix.fsdk.ad.guide.CardGuideFloatViewManager;
import com.renrelix.fsdk.ad.ui.BaseCallCardActivity;
import com.renrelix.fsdk.global.GlobalCardManager;
import com.renrelix.fsdk.main.RenreLixSDKHelper;
import com.renrelix.fsdk.main.RenreLixSDKUtils;
import com.renrelix.fsdk.provider.PrefProvider;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.util.concurrent.TimeUnit;

import renrelix.util.CallState;

public class CallMonitorServiceTest extends AbstractPhoneTest {

    @Test
    public void incomingCallShowsFloatThenCardOfWhatTheChainFinds() throws Exception {
        HttpServer server = startServer();
        // This label is expected in the card's app_label view.
        RenreLixSDKHelper.setDisplayAppLabel("Host app");
        try {
            call(1, "5551234");
            // The float appears on ringing (state 1) and is gone once the call is answered (state
            // 2).
            assertNotNull(window(R.id.float_phone_number));
            call(2, null);
            assertNull(window(R.id.float_phone_number));
            // Going idle (state 0) after the call produces the after-call card.
            call(0, null);
            // answered: the lookup server knows it
            assertEquals(15, card().type);
            assertEquals("Pizza Place", card().info.name);
            assertEquals("Caller ad", card().ad.getTitle());
            assertEquals("Host app", ((TextView) card().getView().findViewById(R.id.app_label)).getText().toString());
            assertNotNull(window(R.id.block));
        } finally {
            // Stopped in finally so the port is freed even if an assertion fails. The calls that
            // follow run with no server.
            server.stop(0);
        }
        // missed, server gone: the local store knows it
        call(1, "5551234");
        call(0, null);
        assertEquals("Springfield", card().info.location);
        // known nowhere: the call log's record, an unknown card
        call(1, "5557777");
        call(0, null);
        assertEquals(10, card().type);
        assertEquals("5557777", card().info.number);
    }

    @Test
    public void outgoingCallShowsFloatForSixSecondsThenItsCard() throws Exception {
        call(3, "5551234");
        assertNotNull(window(R.id.float_phone_number));
        // Idling exactly 6 seconds after dialing is enough for the float to be removed.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertNull(window(R.id.float_phone_number));
        call(2, null);
        // After 61 seconds off-hook and then idle, the card is type 10 and carries the dialed
        // number.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        call(0, null);
        assertEquals(10, card().type);
        assertEquals("5551234", card().info.number);
    }

    @Test
    public void numberBlockedFromCardIsEndedOrMutedWhenItRingsAgain() throws Exception {
        call(1, "5557777");
        call(0, null);
        // Blocking from the card closes it.
        card().getView().findViewById(R.id.block).performClick();
        assertNull(card());
        call(1, "5557777");
        // With the default block mode, the blocked number ringing again sets CallState to 5.
        assertEquals(5, CallState.current.state);
        call(0, null);
        assertEquals(1, card().type);

        // Per the test name, block_mode 0 mutes the ringer instead of ending the call. The ringer
        // must be silent while ringing and normal again once the call is idle.
        PrefProvider.put("block_mode", 0);
        AudioManager audio = app.getSystemService(AudioManager.class);
        call(1, "5557777");
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        call(0, null);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        // the mark outranks what the call log knows
        assertEquals(14, card().type);
    }

    @Test
    public void guideReplacesCardUntilAccepted() throws Exception {
        // Clearing acceptance and requiring the guide makes the guide take the card's place. The
        // number is seeded locally, so no server is needed.
        PrefProvider.put("user_accepted", false);
        RenreLixSDKUtils.needSDKGuide(true);
        seed("5551234", "{\"name\":\"Pizza Place\",\"type\":2}");
        // without the overlay permission the guide cannot show: the card goes into its activity
        ShadowSettings.setCanDrawOverlays(false);
        call(1, "5551234");
        call(0, null);
        // Without overlay permission the card opens in BaseCallCardActivity and the guide is not
        // shown.
        assertEquals(BaseCallCardActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Pizza Place", card().info.name);
        assertFalse(CardGuideFloatViewManager.getInstance().isShowing());
        ShadowSettings.setCanDrawOverlays(true);
        call(1, "5551234");
        call(0, null);
        // With the permission granted, the guide replaces the card, so there is no card.
        assertNull(card());
        // Accepting in the guide sets the accepted flag and removes the guide window. The next
        // call then shows the card.
        window(R.id.guide_accept).performClick();
        assertTrue(RenreLixSDKUtils.isUserAccepted());
        assertNull(window(R.id.guide_accept));
        call(1, "5551234");
        call(0, null);
        assertEquals("Pizza Place", card().info.name);
    }

    @Test
    public void newRingShutsDownCardGuideAndGlobalCards() throws Exception {
        call(1, "5557777");
        call(0, null);
        GlobalCardManager.showCard(12);
        CardGuideFloatViewManager.getInstance().show();
        drain();
        // The after-call card, the global card and the guide each occupy a window.
        assertEquals(3, windows().size());
        call(1, "5551234");
        assertNull(card());
        assertFalse(CardGuideFloatViewManager.getInstance().isShowing());
        // The new ring leaves only the floating number window.
        assertEquals(1, windows().size());
        assertNotNull(window(R.id.float_phone_number));
    }
}
