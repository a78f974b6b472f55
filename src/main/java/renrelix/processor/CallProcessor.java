package renrelix.processor;

import android.content.Context;
import android.text.TextUtils;

import com.renrelix.fsdk.ad.guide.GuideManager;
import com.renrelix.fsdk.ad.ui.AdCardPresenter;
import com.renrelix.fsdk.callmonitor.model.CallMessage;
import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;
import com.renrelix.fsdk.main.RenreLixSDKHelper;
import com.renrelix.fsdk.provider.MarkProvider;

import renrelix.util.NetworkUtils;

/**
 * One link of the lookup chain run after an incoming call (answered, or missed). Each link either
 * finds the number and shows the after-call card, or passes it on to next.
 */
public abstract class CallProcessor {
    public CallProcessor next;
    protected final GuideManager guide;

    protected CallProcessor(GuideManager guide) {
        this.guide = guide;
    }

    /**
     * True when this link found the number and showed its card.
     */
    protected abstract boolean handle(String number, boolean missed);

    public static void process(String number, boolean missed, CallProcessor head) {
        for (CallProcessor processor = head; processor != null; processor = processor.next) {
            if (processor.handle(number, missed)) {
                return;
            }
        }
    }

    /**
     * Shows the after-call card for what was found (info may be null), through the guide, by the
     * rules the query tasks in renrelix.dispatch use.
     */
    protected final void showCard(String number, PhoneNumberInfo info, boolean missed) {
        // A locally stored mark overrides the looked-up type.
        int markType = MarkProvider.getMarkType(number);
        if (info != null && markType != -1) {
            info.type = markType;
        }
        boolean shouldShow = false;
        // Types 13 to 15 go through interceptMarked, type 15 only while no guide is showing. Known
        // numbers go through interceptNamed, unknown ones show only while no guide is showing.
        if (info == null || !(info.type == 13 || info.type == 14 || info.type == 15)) {
            shouldShow = info != null && (!TextUtils.isEmpty(info.name) || !TextUtils.isEmpty(info.tag) || info.type > 0)
                    ? !guide.interceptNamed(info, missed)
                    : !guide.isShowing();
        } else if (info.type != 15 || !guide.isShowing()) {
            shouldShow = !guide.interceptMarked(info, missed);
        }
        if (!shouldShow) {
            return;
        }
        if (info == null) {
            info = new PhoneNumberInfo();
            if (markType != -1) {
                info.type = markType;
            }
        }
        info.number = number;
        if (CallMessage.isContact()) {
            String contactName = CallMessage.getContactName();
            info.name = contactName == null ? number : contactName;
        }
        int type;
        String source;
        if (TextUtils.isEmpty(info.location) && info.type == -1 && TextUtils.isEmpty(info.name)) {
            type = 10;
            source = "num_oth_out";
        } else if (CallMessage.isContact()) {
            type = 8;
            source = "num_oc";
        } else {
            // A type 14 card needs a live connection; without one the number gets card 15 or 9.
            Context context = RenreLixSDKHelper.getContext();
            if (info.type == 14 && context != null && NetworkUtils.isConnected(context)) {
                type = 14;
                source = "num_oc";
            } else if (info.type > 0 || !TextUtils.isEmpty(info.tag) || !TextUtils.isEmpty(info.name)) {
                type = 15;
                source = "num_os";
            } else {
                type = 9;
                source = "num_os";
            }
        }
        AdCardPresenter.show(info, RenreLixSDKHelper.getPID(), type, source, false, true);
    }
}
