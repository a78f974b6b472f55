/*
 * Queued by CallQueryListener for call-ended-long events; it runs the same lookup and card choice
 * as QueryTask, but checks the stamp before calling beginTask. The number is looked up in
 * NumberInfoProvider, then in the call log, and a mark type overrides the result's type. A gate
 * using adGuide decides whether a card is shown. A second branch then picks the card type and
 * source string. A missing network or message only reports an event, and finish() runs on every
 * path.
 */
package renrelix.dispatch;

import android.content.Context;
import android.text.TextUtils;

import com.renrelix.fsdk.callmonitor.model.CallMessage;
import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;
import com.renrelix.fsdk.main.RenreLixSDKHelper;
import com.renrelix.fsdk.provider.MarkProvider;
import com.renrelix.fsdk.provider.NumberInfoProvider;
import com.renrelix.fsdk.task.StampedTask;

import renrelix.calllog.CallLogWriter;
import renrelix.util.CallTimer;
import renrelix.util.NetworkUtils;
import renrelix.util.PhoneUtils;

final class DelayedQueryTask extends StampedTask {
    final CallQueryListener owner;
    final CallMessage message;

    DelayedQueryTask(CallQueryListener owner, long stamp, CallMessage message) {
        super(stamp);
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void run() {
        // A newer call event has replaced the stamp, so all work is skipped, including beginTask;
        // finish() below still runs.
        if (stamp == CallTimer.getStamp()) {
            PhoneUtils.beginTask();
            if (PhoneUtils.isNetworkAvailable() && message != null) {
                String phoneNum = message.rawPhoneNumber;
                PhoneNumberInfo info = null;
                // Any exception from either lookup leaves info null, and the number is then
                // handled as having no information.
                try {
                    info = NumberInfoProvider.query(phoneNum);
                    if (info == null) {
                        info = CallLogWriter.lookup(phoneNum);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // The mark type wins over the provider's type; -1 means no mark, so the provider's
                // type is kept.
                if (info != null) {
                    int markType = MarkProvider.getMarkType(phoneNum);
                    if (markType != -1) {
                        info.type = markType;
                    }
                }

                boolean shouldShow = false;
                // Types 13, 14 and 15 take the else branch, which asks interceptMarked. Type 15 is
                // also suppressed while the guide is showing. Other types, and a null info, ask
                // interceptNamed when there is a name, tag or positive type, and otherwise are
                // suppressed only while the guide is showing.
                if (info == null || !(info.type == 13 || info.type == 14 || info.type == 15)) {
                    shouldShow = (info != null && (!TextUtils.isEmpty(info.name)
                            || !TextUtils.isEmpty(info.tag) || info.type > 0))
                            ? this.owner.adGuide == null || !this.owner.adGuide.interceptNamed(info, false)
                            : this.owner.adGuide == null || !this.owner.adGuide.isShowing();
                } else if (info.type != 15 || this.owner.adGuide == null || !this.owner.adGuide.isShowing()) {
                    shouldShow = this.owner.adGuide == null || !this.owner.adGuide.interceptMarked(info, false);
                }

                if (shouldShow) {
                    if (info == null) {
                        info = new PhoneNumberInfo();
                    }
                    if (info == null) {
                        info = new PhoneNumberInfo();
                    }
                    // The raw number replaces whatever number the lookup returned.
                    info.number = phoneNum;
                    // For a contact, the contact name replaces the looked-up name, falling back to
                    // the number itself.
                    if (CallMessage.isContact()) {
                        String contactName = CallMessage.getContactName();
                        if (contactName == null) {
                            contactName = phoneNum;
                        }
                        info.name = contactName;
                    }
                    // Applied again because info may have been created fresh just above, without
                    // the mark applied earlier.
                    int markType = MarkProvider.getMarkType(phoneNum);
                    if (info != null && markType != -1) {
                        info.type = markType;
                    }
                    // With no location, no type and no name there is nothing to show, so card 10
                    // with "num_oth_out" is used.
                    if (TextUtils.isEmpty(info.location) && info.type == -1 && TextUtils.isEmpty(info.name)) {
                        CallQueryListener.showCard(info, 10, "num_oth_out");
                    } else {
                        Context context = RenreLixSDKHelper.getContext();
                        if (CallMessage.isContact()) {
                            CallQueryListener.showCard(info, 8, "num_oc");
                        } else {
                            boolean isNetworkConnected = false;
                            // Connectivity is checked only for type 14. For example, a non-contact
                            // of type 14 gets card 14 "num_oc" when connected, and card 15
                            // "num_os" when not, because 14 > 0.
                            if (info.type == 14) {
                                if (context != null) {
                                    isNetworkConnected = NetworkUtils.isConnected(context);
                                }
                            }
                            if (isNetworkConnected) {
                                CallQueryListener.showCard(info, 14, "num_oc");
                            } else if (info.type > 0 || !TextUtils.isEmpty(info.tag)
                                    || !TextUtils.isEmpty(info.name)) {
                                CallQueryListener.showCard(info, 15, "num_os");
                            } else {
                                CallQueryListener.showCard(info, 9, "num_os");
                            }
                        }
                    }
                }
            } else {
                // Also reached when the message is null, not only when there is no network.
                PhoneUtils.reportEvent("internetno");
            }
        }
        // Runs even for stale stamps, so the task is finished on every path through run().
        finish();
    }
}
