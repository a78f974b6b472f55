/*
 * Shows a floating number view for incoming and outgoing calls from non-contacts when device and
 * preference checks allow it. The view is dismissed on dialed and session-end events by posting
 * runnables to a main-looper handler. Outgoing views get a six-second auto-hide. Ended and
 * answered events are ignored.
 */
package renrelix.dispatch;

import android.os.Handler;
import android.os.Looper;

import com.renrelix.fsdk.ad.guide.GuideInterceptor;
import com.renrelix.fsdk.callmonitor.component.FloatPhoneViewManager;
import com.renrelix.fsdk.callmonitor.model.CallMessage;

import renrelix.util.DeviceUtils;
import renrelix.util.PrefsUtils;

public final class FloatPhoneHandler implements ExtendedCallListener {
    public GuideInterceptor guideListener;
    /**
     * Bound to the main looper, so dismissals run on the main thread whatever thread delivers the
     * event.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    FloatPhoneViewManager floatView = new FloatPhoneViewManager();

    /**
     * Returns true only when all of these hold: the device can show the float, the caller is not a
     * contact, the float is not disabled, the number is not ignored, the guide is null or not
     * showing, and the float is enabled.
     */
    private boolean shouldShowFloat(String number) {
        boolean show = false;
        if (DeviceUtils.canShowFloat() && !CallMessage.isContact()) {
            if (!PrefsUtils.isFloatDisabled()) {
                if (!PrefsUtils.isIgnoredNumber(number) && (this.guideListener == null || !this.guideListener.isShowing())) {
                    if (PrefsUtils.isFloatEnabled()) {
                        show = true;
                    }
                }
            }
        }
        return show;
    }

    @Override
    public final void onCallEndedLong(CallMessage callMessage) {
    }

    @Override
    public final void onCallEndedShort(CallMessage callMessage) {
    }

    @Override
    public final void onCallEndedOther(CallMessage callMessage) {
    }

    @Override
    public final void onCallAnswered(CallMessage callMessage) {
    }

    @Override
    public final void onCallDialed(CallMessage callMessage) {
        // Also called directly by CallStateHandler when an outgoing call goes idle.
        handler.post(new FloatViewDismisser(this));
    }

    @Override
    public final void onSessionEnd() {
        handler.post(new FloatViewDismisserTask(this));
    }

    @Override
    public final void onIncomingCall(CallMessage callMessage) {
        if (shouldShowFloat(callMessage.rawPhoneNumber)) {
            floatView.show(callMessage);
        }
    }

    @Override
    public final void onOutgoingCall(CallMessage callMessage) {
        if (shouldShowFloat(callMessage.rawPhoneNumber)) {
            floatView.show(callMessage);
            // Clearing currentInfo and removing any pending hide before reposting it leaves one
            // hide pending, 6000 ms after this show.
            floatView.currentInfo = null;
            floatView.handler.removeCallbacks(floatView.hideRunnable);
            floatView.handler.postDelayed(floatView.hideRunnable, 6000);
        }
    }
}
