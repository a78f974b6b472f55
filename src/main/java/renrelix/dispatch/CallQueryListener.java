/*
 * Reacts to the three call-ended events by queueing a lookup task through PhoneUtils.execute,
 * stamped with the current CallTimer stamp. Answered and dialed events are ignored. Each task
 * looks up the number, decides whether to show a card, and calls showCard to show it.
 */
package renrelix.dispatch;

import com.renrelix.fsdk.ad.guide.GuideInterceptor;
import com.renrelix.fsdk.ad.ui.AdCardPresenter;
import com.renrelix.fsdk.callmonitor.model.CallMessage;
import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;
import com.renrelix.fsdk.main.RenreLixSDKHelper;

import renrelix.util.CallTimer;
import renrelix.util.PhoneUtils;

public final class CallQueryListener implements CallListener {
    /**
     * Injected by CallStateHandler and shared with the processors and the float handler; the tasks
     * accept null here and then skip every guide check.
     */
    public GuideInterceptor adGuide;

    @Override
    public final void onCallEndedLong(CallMessage callMessage) {
        PhoneUtils.execute(new DelayedQueryTask(this, CallTimer.getStamp(), callMessage));
    }

    @Override
    public final void onCallEndedShort(CallMessage callMessage) {
        PhoneUtils.execute(new QueryTask(this, CallTimer.getStamp(), callMessage));
    }

    @Override
    public final void onCallEndedOther(CallMessage callMessage) {
        PhoneUtils.execute(new RetryQueryTask(this, CallTimer.getStamp(), callMessage));
    }

    @Override
    public final void onCallAnswered(CallMessage callMessage) {
    }

    @Override
    public final void onCallDialed(CallMessage callMessage) {
    }

    /**
     * Adds the SDK's PID and fixed flags false and true, so callers choose only the info, card
     * type and source string.
     */
    static void showCard(PhoneNumberInfo info, int type, String source) {
        AdCardPresenter.show(info, RenreLixSDKHelper.getPID(), type, source, false, true);
    }

}
