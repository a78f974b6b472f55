/*
 * Checks the Facebook native and interstitial adapters against the stub ads, which post their load
 * result to the main looper. A Recorder listener keeps the last response of each callback, and
 * load() runs the posted callbacks before returning it. The error test calls the stub ads' public
 * listener fields directly to check how each AdError maps to a ResultCode.
 */
package com.selvirel.monkey.ads.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.selvirel.monkey.AdResponse;
import com.selvirel.monkey.AdResponseListener;
import com.selvirel.monkey.MediaType;
import com.selvirel.monkey.MediationAdapter;
import com.selvirel.monkey.ResultCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FacebookAdaptersTest {

    /**
     * Each field holds only the latest response of its callback, so a later call overwrites it,
     * and it stays null until that callback fires.
     */
    static class Recorder implements AdResponseListener {
        AdResponse loaded, clicked, failed;
        boolean closed;

        public void onAdLoaded(AdResponse r) { loaded = r; }
        public void onAdClicked(AdResponse r) { clicked = r; }
        public void onAdClosed() { closed = true; }
        public void onAdFailed(AdResponse r) { failed = r; }
    }

    private static Recorder load(MediationAdapter adapter) {
        Recorder recorder = new Recorder();
        adapter.loadAd(RuntimeEnvironment.getApplication(), recorder);
        // The stub posts the load result to the main looper, so without idling it would not have
        // run and every field would still be null.
        shadowOf(Looper.getMainLooper()).idle();
        return recorder;
    }

    @Test
    public void nativeAdResponseCarriesLoadedFieldsAndClickReportsIt() {
        Recorder recorder = load(new FacebookNativeAdapter("test", "fb_native_1"));
        AdResponse r = recorder.loaded;
        assertEquals(MediaType.NATIVE, r.getMediaType());
        assertEquals("Native title", r.getTitle());
        assertEquals("Native body text", r.getDesc());
        assertEquals("Learn more", r.getButtonStr());
        assertEquals("http://127.0.0.1:8765/img/fb_icon.png", r.getIconURL());
        assertEquals("http://127.0.0.1:8765/img/fb_cover.png", r.getImageURL());
        assertEquals("http://127.0.0.1:8765/img/adchoices.png", r.getAdChoiceIconUrl());
        ((NativeAd) r.getAd()).performClick();
        // assertSame requires the click to carry the very AdResponse delivered on load.
        assertSame(r, recorder.clicked);
    }

    @Test
    public void interstitialLoadsShowsAndReportsClosing() {
        FacebookInterstitialAdapter adapter = new FacebookInterstitialAdapter(RuntimeEnvironment.getApplication(), "fb_inter_1");
        Recorder recorder = load(adapter);
        assertEquals(MediaType.INTERSTITIAL, recorder.loaded.getMediaType());
        adapter.show();
        // show() only reports the ad as displayed; the close arrives only when the stub's
        // dismiss() calls onInterstitialDismissed.
        assertFalse(recorder.closed);
        adapter.interstitialAd.dismiss();
        assertTrue(recorder.closed);
    }

    @Test
    public void errorsMapToResultCodesWithMessage() {
        // The stub data has no row for placement unknown, so the stub ads report AdError.NO_FILL,
        // which must come back as UNABLE_TO_FILL.
        assertEquals(ResultCode.UNABLE_TO_FILL, load(new FacebookNativeAdapter("test", "unknown")).failed.getResultCode());
        FacebookInterstitialAdapter inter = new FacebookInterstitialAdapter(RuntimeEnvironment.getApplication(), "unknown");
        assertEquals(ResultCode.UNABLE_TO_FILL, load(inter).failed.getResultCode());

        // Parallel tables: errors[i] must map to codes[i]. For example, i = 1
        // (LOAD_TOO_FREQUENTLY) expects INVALID_REQUEST, and the last error, whose code matches
        // none of the four constants, expects INTERNAL_ERROR.
        AdError[] errors = {AdError.NO_FILL, AdError.LOAD_TOO_FREQUENTLY, AdError.INTERNAL_ERROR,
                AdError.MISSING_PROPERTIES, new AdError(-1, "other")};
        ResultCode[] codes = {ResultCode.UNABLE_TO_FILL, ResultCode.INVALID_REQUEST, ResultCode.INTERNAL_ERROR,
                ResultCode.INVALID_REQUEST, ResultCode.INTERNAL_ERROR};
        Recorder nativeRecorder = load(new FacebookNativeAdapter("test", "fb_native_1"));
        NativeAd nativeAd = (NativeAd) nativeRecorder.loaded.getAd();
        // inter still has the unknown placement, so this load fails as well; the loop then reads
        // interRecorder for the injected errors.
        Recorder interRecorder = load(inter);
        MediaType[] types = {MediaType.NATIVE, MediaType.INTERSTITIAL};
        for (int i = 0; i < errors.length; i++) {
            nativeAd.listener.onError(nativeAd, errors[i]);
            inter.interstitialAd.listener.onError(inter.interstitialAd, errors[i]);
            // Rebuilt on every pass because each onError call overwrites the recorders' failed
            // fields.
            AdResponse[] failed = {nativeRecorder.failed, interRecorder.failed};
            for (int j = 0; j < 2; j++) {
                assertEquals(codes[i], failed[j].getResultCode());
                assertEquals(errors[i].getErrorMessage(), failed[j].getErrorMessage());
                assertEquals(types[j], failed[j].getMediaType());
            }
        }
    }
}
