/*
 * Tests the two display routes of GlobalCardManager. With overlay permission, cards go into
 * windows through GlobalFloatManager's window manager. Without it, showCard starts a
 * GlobalActivity that holds the card. setUp clears the static cards and activityCards maps and
 * installs an after-call card whose onStateChanged appends each state to events, so tests can
 * check which numbers closing a global card sends. registrationRules reads the maps by reflection
 * to see how createCard registers cards and how closeAll empties them.
 */
package com.renrelix.fsdk.global;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.renrelix.fsdk.R;
import com.renrelix.fsdk.ad.ui.ADFullCardFloatViewFactory;
import com.renrelix.fsdk.ad.ui.FloatCard;
import com.renrelix.fsdk.ad.ui.Type13Card;
import com.renrelix.fsdk.main.RenreLixSDKHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import renrelix.cards.TypedCard;

@RunWith(RobolectricTestRunner.class)
public class GlobalCardManagerTest {
    Application app = RuntimeEnvironment.getApplication();
    List<Integer> events = new ArrayList<>();

    /**
     * Counts finish calls instead of finishing, and reports isFinishing once finish has been
     * called at least once. This lets closeAll's effect on activities be checked without a real
     * lifecycle.
     */
    static class HostActivity extends GlobalActivity {
        int finishes;

        public boolean isFinishing() {
            return finishes > 0;
        }

        public void finish() {
            finishes++;
        }
    }

    /**
     * Reads a static field by reflection. It works only on static fields, because get is called
     * with null.
     */
    static Object get(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    static Map<?, ?> map(String name) throws Exception {
        return (Map<?, ?>) get(GlobalCardManager.class, name);
    }

    static boolean noCards() throws Exception {
        return map("cards").isEmpty() && map("activityCards").isEmpty();
    }

    GlobalActivity started() {
        // Builds the GlobalActivity from the intent that the last showCard started. The next
        // started activity must be that one.
        return Robolectric.buildActivity(GlobalActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    @Before
    public void setUp() throws Exception {
        RenreLixSDKHelper.init(app, "{\"renrelix\":[{\"pid\":10001}]}");
        // Points the float manager at the app's window manager so the shadow's view list can be
        // read.
        GlobalFloatManager.getInstance().windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        map("activityCards").clear();
        map("cards").clear();
        // the after-call card gets the global events too
        ADFullCardFloatViewFactory.getInstance().card = new TypedCard(0) {
            public void onStateChanged(int state) {
                events.add(state);
            }
        };
    }

    @Test
    public void showsCardsInOverlayWindows() {
        ShadowSettings.setCanDrawOverlays(true);
        GlobalCardManager.showCard(12);
        GlobalCardManager.showCard(25);
        ShadowWindowManagerImpl windows = Shadow.extract(GlobalFloatManager.getInstance().windowManager);
        List<View> views = windows.getViews();
        assertEquals(2, views.size());
        // Clicking ok on card 25, the second window, sends 25001 to the after-call card and
        // removes only that window. Card 12's window stays.
        views.get(1).findViewById(R.id.ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(25001), events);
        assertEquals(List.of(views.get(0)), windows.getViews());
        // closeAll removes the remaining overlay windows once the looper has run.
        GlobalCardManager.closeAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(windows.getViews().isEmpty());
    }

    @Test
    public void showsCardsInGlobalActivityWithoutOverlayPermission() {
        // Overlay permission is not granted in this test, so each card opens in its own
        // GlobalActivity.
        GlobalCardManager.showCard(13);
        GlobalActivity activity = started();
        assertTrue(activity.card instanceof Type13Card);
        // Close on card 13 finishes its activity without sending any state, since events later
        // holds only 26000.
        activity.card.getView().findViewById(R.id.close).performClick();
        assertTrue(activity.isFinishing());

        GlobalCardManager.showCardWithArgs(26, null);
        activity = started();
        activity.card.getView().findViewById(R.id.cancel).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(List.of(26000), events);

        // An unknown type 99 leaves the activity with no card, and the activity finishes itself in
        // posted work.
        GlobalCardManager.showCard(99);
        activity = started();
        assertNull(activity.card);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void registrationRules() throws Exception {
        // An unknown type with no activity returns null and registers nothing.
        assertNull(GlobalCardManager.createCard(null, 99, null));
        assertTrue(noCards());

        HostActivity first = new HostActivity();
        FloatCard card = GlobalCardManager.createCard(first, 18, null);
        ((AtomicLong) get(FloatCard.class, "nextId")).set(card.cardId - 1);
        GlobalCardManager.createCard(new HostActivity(), 19, null);
        assertSame(first, map("activityCards").get(card.cardId));

        // A card with no activity is added and first is already finished. closeAll must empty both
        // maps without finishing first again, so finishes stays at 1.
        GlobalCardManager.createCard(null, 22, null);
        first.finish();
        GlobalCardManager.closeAll();
        assertEquals(1, first.finishes);
        assertTrue(noCards());

        // With arguments built from an empty string and "Soon", the title shows the app's reminder
        // title resource.
        card = GlobalCardManager.createCard(null, 25, CallReminderDialog.createArguments("", "Soon"));
        TextView title = card.getView().findViewById(R.id.title);
        assertEquals(app.getString(R.string.renrelix_reminder_title), title.getText().toString());
    }
}
