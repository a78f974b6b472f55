/*
 * Tests RenreLixSDKHelper together with the state it shares with RenreLixSDKUtils, PrefsUtils,
 * RequestParams, ActiveSdkInfo and NativeAdCache. The areas covered are init with a config string,
 * the scene switches, the developer settings that CallStateHandler checks, the overlay permission,
 * the request query string, and the ad cache rules. setUp clears the helper's static context and
 * pid so that each init runs as a first one. awaitBackground waits for a marker task on the
 * PhoneUtils executor. Most checks call a setter and read the result back through another class.
 */
package com.renrelix.fsdk.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.duapps.ad.DuNativeAd;
import com.renrelix.fsdk.callmonitor.component.CallMonitorService;
import com.renrelix.fsdk.callmonitor.model.CallMessage;
import com.renrelix.fsdk.provider.PrefProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSettings;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import renrelix.state.CallStateHandler;
import renrelix.util.ActiveSdkInfo;
import renrelix.util.PhoneUtils;
import renrelix.util.PrefsUtils;

@RunWith(RobolectricTestRunner.class)
public class RenreLixSDKHelperTest {
    /**
     * A single entry with pid 10001. The same number is expected as sid in the query string and
     * used as the ad placement in loadAd.
     */
    static final String CONFIG = "{\"renrelix\":[{\"pid\":10001}]}";
    Application app = RuntimeEnvironment.getApplication();

    static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    @Before
    public void setUp() throws Exception {
        set(RenreLixSDKHelper.class, "sContext", null);
        set(RenreLixSDKHelper.class, "sPID", -1);
        NativeAdCache.clearCache();
    }

    static void awaitBackground() throws Exception {
        CountDownLatch latch = new CountDownLatch(1);
        PhoneUtils.execute(latch::countDown);
        // A 5-second timeout fails the test rather than hanging it.
        assertTrue(latch.await(5, TimeUnit.SECONDS));
    }

    // a dropped call is not marked outgoing
    static boolean handled(CallStateHandler handler, String number) {
        // Wraps a kind-3 CallMessage as the obj of a what-0 message and returns whether the
        // handler marked it outgoing. The developer-settings test uses this to see whether the
        // handler let the call through.
        CallMessage message = new CallMessage(3, number);
        handler.handleMessage(Message.obtain(null, 0, message));
        return message.outgoing;
    }

    @Test
    public void initKeepsContextStartsMonitorAndRecordsFirstRunOnce() throws Exception {
        RenreLixSDKHelper.init(app, CONFIG);
        // init starts the monitor service.
        assertEquals(CallMonitorService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        awaitBackground();
        assertTrue(PrefsUtils.getFirstTime() > 0);
        // first_time is overwritten with 5 before a second init. Reading 5 back as the activate
        // time shows that init did not record the first run again.
        PrefProvider.put("first_time", 5L);
        RenreLixSDKHelper.init(app, CONFIG);
        awaitBackground();
        assertEquals(5L, PrefsUtils.getActivateTime());
        // A truncated JSON and a pid of 0 must both throw, yet the context is already kept when
        // the exception is thrown.
        for (String bad : new String[] {"{\"renrelix\":", "{\"renrelix\":[{\"pid\":0}]}"}) {
            // Clears context and pid so each bad config is tried as a first init.
            setUp();
            try {
                RenreLixSDKHelper.init(app, bad);
                fail(bad);
            } catch (RuntimeException expected) {
                assertSame(app, RenreLixSDKHelper.getContext());
            }
        }
    }

    @Test
    public void sceneSwitchesEnableAndDisableTheSdk() {
        RenreLixSDKHelper.init(app, CONFIG);
        RenreLixSDKHelper.setFlowViewDisable(true);
        // Disabling the float view is read back as disabled and not enabled.
        assertTrue(PrefsUtils.isFloatDisabled() && !PrefsUtils.isFloatEnabled());
        RenreLixSDKHelper.setContactSceneSwitch(false);
        RenreLixSDKHelper.setIdentificationSceneSwitch(false);
        RenreLixSDKHelper.setUnknownSceneSwitch(false);
        // The SDK stays active with the contact, identification and unknown switches off. Turning
        // spam off as well clears ActiveSdkInfo's package name, and turning unknown back on
        // restores this app's package.
        assertTrue(PrefsUtils.isActive());
        RenreLixSDKHelper.setSpamSceneSwitch(false);
        assertNull(ActiveSdkInfo.getInstance().getPackageName());
        RenreLixSDKHelper.setUnknownSceneSwitch(true);
        assertTrue(RenreLixSDKHelper.getUnknownSceneSwitch() && !RenreLixSDKHelper.getSpamSceneSwitch());
        assertEquals(app.getPackageName(), ActiveSdkInfo.getInstance().getPackageName());
    }

    @Test
    public void developerSettingsReachTheirReaders() throws Exception {
        RenreLixSDKUtils.setUserAccepted();
        RenreLixSDKUtils.setSDKEnable(false);
        RenreLixSDKHelper.init(app, CONFIG);
        awaitBackground();
        // After init and its background work, acceptance reads false and isEnabled reads true,
        // even though both were set the other way before init.
        assertTrue(!RenreLixSDKUtils.isUserAccepted() && RenreLixSDKHelper.isEnabled());
        RenreLixSDKUtils.setPrivacyPolicyCount(4);
        // The privacy policy count is read back as the usage limit.
        assertEquals(4, PrefsUtils.getUsageLimit());

        CallStateHandler handler = new CallStateHandler();
        RenreLixSDKUtils.needSDKGuide(false);
        RenreLixSDKHelper.disable();
        // Each gate in turn keeps the call from being marked outgoing: the helper disabled, then
        // setDelayTime(2) with first_time just recorded by init. Moving first_time back three
        // hours (3 × 3,600,000 ms) clears that gate. The call is still held while setSDKEnable is
        // false, and then while the user is not accepted. Only with acceptance does it pass.
        assertFalse(handled(handler, "5550001"));
        RenreLixSDKHelper.enable();
        RenreLixSDKUtils.setDelayTime(2);
        assertFalse(handled(handler, "5550002"));
        PrefProvider.put("first_time", System.currentTimeMillis() - 3 * 3600000L);
        RenreLixSDKUtils.setSDKEnable(false);
        assertFalse(handled(handler, "5550003"));
        RenreLixSDKUtils.setSDKEnable(true);
        assertFalse(handled(handler, "5550004"));
        RenreLixSDKUtils.setUserAccepted();
        assertTrue(handled(handler, "5550005"));
    }

    @Test
    public void overlayPermissionIsReadAndRequested() {
        // No overlay permission by default.
        assertFalse(RenreLixSDKHelper.checkFloatWindowPerission(app));
        ShadowSettings.setCanDrawOverlays(true);
        assertTrue(RenreLixSDKHelper.checkFloatWindowPerission(app));
        // The request opens the overlay permission settings with a package: URI for this app.
        RenreLixSDKHelper.applyFloatWindowPermission(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, intent.getAction());
        assertEquals("package:" + app.getPackageName(), intent.getDataString());
    }

    @Test
    public void requestParamsCarryDeviceValues() {
        // Null before init in this test.
        assertNull(RequestParams.getQueryString());
        // deviceIdentifier is available before init and embeds -SDK_INT-RELEASE-.
        assertTrue(RequestParams.deviceIdentifier.contains("-" + Build.VERSION.SDK_INT + "-" + Build.VERSION.RELEASE + "-"));
        RenreLixSDKHelper.init(app, CONFIG);
        ShadowBuild.setModel("Pixel 7 Pro");
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        String query = RequestParams.getQueryString();
        // The spaces in the model name are form-encoded as +.
        assertTrue(query, query.contains("&model=Pixel+7+Pro&vendor="));
        // The query starts with sid (the config's pid), then language, package, locale, screen
        // height and width, in that order.
        assertTrue(query, query.startsWith("?sid=10001&ls=" + Locale.getDefault().getLanguage() + "&pkg=" + app.getPackageName()
                + "&locale=" + Locale.getDefault() + "&h=" + metrics.heightPixels + "&w=" + metrics.widthPixels));
        assertTrue(query, query.contains("&sdk=" + Build.VERSION.SDK_INT + "&dpi=" + metrics.densityDpi + "&ntt="));
    }

    @Test
    public void nativeAdCacheFreshnessLimitAndBlacklist() {
        // shouldShowAd is false before init.
        assertFalse(NativeAdCache.shouldShowAd());
        RenreLixSDKHelper.init(app, CONFIG);
        assertTrue(NativeAdCache.shouldShowAd());
        DuNativeAd ad = NativeAdCache.loadAd(app, 10001);
        // A loaded ad is kept as the cached ad.
        assertTrue(ad.isAdLoaded() && ad == NativeAdCache.getCachedAd());
        NativeAdCache.loadTime -= 31 * 60000L;
        // An ad whose loadTime is moved 31 minutes (31 × 60,000 ms) into the past is no longer
        // returned from the cache.
        assertNull(NativeAdCache.getCachedAd());
        NativeAdCache.clearCache();
        // Placement 0 gives no ad.
        assertNull(NativeAdCache.loadAd(app, 0));
        RenreLixSDKUtils.setTotalAdSize(2);
        PrefsUtils.addCount();
        // With a total of 2, ads still show after one count and stop after the second, so the
        // limit is hit when the count reaches the total.
        assertTrue(NativeAdCache.shouldShowAd());
        PrefsUtils.addCount();
        assertFalse(NativeAdCache.shouldShowAd());
        // The limit is raised to 9 so that only the blacklisted package can turn ads off.
        // getApplicationContext returns the wrapper so that init sees the overridden package name.
        RenreLixSDKUtils.setTotalAdSize(9);
        RenreLixSDKHelper.init(new ContextWrapper(app) {
            public String getPackageName() {
                return "com.duapps.cleaner";
            }

            public Context getApplicationContext() {
                return this;
            }
        }, CONFIG);
        assertFalse(NativeAdCache.shouldShowAd());
    }
}
