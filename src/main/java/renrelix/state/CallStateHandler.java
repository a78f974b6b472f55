/*
 * Receives CallMessage objects through handleMessage and drops them unless several gates pass:
 * package priority, an activation waiting period, the enabled flag, a repeat filter and privacy or
 * user-guide checks. Passing events drive the CallState.current state machine and CallTimer, and
 * are forwarded to CallEventDispatcher. The constructor links a cache, number-check and database
 * processor chain and registers a query listener and a float handler, all sharing one
 * GuideManager. shutdown releases registered ShutdownListeners and dismisses the card views.
 */
package renrelix.state;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.text.TextUtils;

import com.renrelix.fsdk.ad.guide.CardGuideFloatViewManager;
import com.renrelix.fsdk.ad.guide.GuideManager;
import com.renrelix.fsdk.ad.ui.ADFullCardFloatViewFactory;
import com.renrelix.fsdk.ad.ui.AdCardPresenter;
import com.renrelix.fsdk.ad.ui.DismissCardRunnable;
import com.renrelix.fsdk.callmonitor.model.CallMessage;
import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;
import com.renrelix.fsdk.global.GlobalCardManager;
import com.renrelix.fsdk.main.RenreLixSDKHelper;
import com.renrelix.fsdk.main.NativeAdCache;
import com.renrelix.fsdk.provider.NumberInfoProvider;
import com.renrelix.fsdk.provider.SettingsProvider;

import renrelix.dispatch.CallEventDispatcher;
import renrelix.dispatch.CallQueryListener;
import renrelix.dispatch.FloatPhoneHandler;
import renrelix.processor.CacheProcessor;
import renrelix.processor.DatabaseProcessor;
import renrelix.processor.NumberCheckProcessor;
import renrelix.util.ActiveSdkInfo;
import renrelix.util.CallState;
import renrelix.util.CallTimer;
import renrelix.util.ContactUtils;
import renrelix.util.PhoneUtils;
import renrelix.util.PrefsUtils;
import renrelix.util.RingerManager;

import java.util.Vector;

/**
 * 通话状态 分发
 */
public final class CallStateHandler implements Handler.Callback {
    /**
     * Kept so the idle branch can dismiss the float view directly when an outgoing call ends.
     */
    private FloatPhoneHandler floatHandler;
    /**
     * Static and public, so it is shared by every instance; shutdown casts each element to
     * ShutdownListener.
     */
    public static Vector listeners = new Vector();


    public CallStateHandler() {
        // Clearing first means a second CallStateHandler replaces the previous instance's
        // listeners rather than adding duplicates.
        CallEventDispatcher.getInstance().clearListeners();
        // One guide instance is passed to all three processors, the query listener and the float
        // handler, so they share its state.
        GuideManager guide = new GuideManager();

        DatabaseProcessor databaseProcessor = new DatabaseProcessor(guide);
        NumberCheckProcessor numberCheckProcessor = new NumberCheckProcessor(guide);
        // The chain runs cache, then number check, then database.
        numberCheckProcessor.next = databaseProcessor;
        CacheProcessor cacheProcessor = new CacheProcessor(guide);
        cacheProcessor.next = numberCheckProcessor;

        // The head of the chain, cacheProcessor, is the callback that RecordTask and FinishRecordTask pass to
        // CallProcessor.process.
        CallEventDispatcher.setCallback(cacheProcessor);
        // Registered before the float handler, so it is notified first on every broadcast.
        CallQueryListener queryListener = new CallQueryListener();
        queryListener.adGuide = guide;
        CallEventDispatcher.getInstance().addListener(queryListener);

        floatHandler = new FloatPhoneHandler();
        floatHandler.guideListener = guide;
        CallEventDispatcher.getInstance().addListener(floatHandler);
    }


    /**
     * Each listener's release runs before the card views are dismissed.
     */
    public static synchronized void shutdown() {
        if (listeners != null) {
            int listenerSize = listeners.size();
            for (int i = 0; i < listenerSize; i++) {
                // Any element that is not a ShutdownListener throws here, and the dismiss steps
                // below are then skipped.
                ShutdownListener listener = (ShutdownListener) listeners.get(i);
                listener.release();
            }
        }

        ADFullCardFloatViewFactory factory = ADFullCardFloatViewFactory.getInstance();

        if (factory.handler != null) {
            // The dismissal is posted to the factory's own handler, and skipped when the factory
            // has none.
            factory.handler.post(new DismissCardRunnable(factory));
        }

        CardGuideFloatViewManager.getInstance().dismiss();

        GlobalCardManager.closeAll();

    }

    //添加监听事件到list
    public static synchronized void addListener(ShutdownListener listener) {
        listeners.add(listener);
    }

    /**
     * Loads a native ad only when NativeAdCache reports that one should be shown.
     */
    private static void ensureSdkRunning() {
        if (NativeAdCache.shouldShowAd()) {
            NativeAdCache.loadAd(RenreLixSDKHelper.getContext(), RenreLixSDKHelper.getPID());
        }
    }

    public static synchronized void removeListener(ShutdownListener listener) {
        listeners.remove(listener);
    }


    @Override
    public final boolean handleMessage(Message msg) {
        // msg.obj must hold a CallMessage or this cast throws.
        CallMessage callMessage = (CallMessage) msg.obj;
        Context context = RenreLixSDKHelper.getContext();
        if (context != null) {
            ActiveSdkInfo activeSdkInfo = ActiveSdkInfo.getInstance();
            String pkgName = RenreLixSDKHelper.getContext().getPackageName();

            // When another package holds priority, the message is consumed without acting on it.
            if (!pkgName.equals(activeSdkInfo.getPackageName())) {
                new StringBuilder().append(RenreLixSDKHelper.getContext().getPackageName()).append(" 应用无优先级处理该次 任务");
            } else {
                boolean isWaiting = false;
                PrefsUtils.getInstance();
                long activateTime = PrefsUtils.getActivateTime();
                // An unset activation time keeps the handler waiting, so no events are processed
                // until it is recorded.
                if (activateTime <= 0) {
                    isWaiting = true;
                } else {
                    long totalMillisWaiting = (System.currentTimeMillis() - activateTime);
                    PrefsUtils.getInstance();
                    int waitinghours;
                    // A value missing from SettingsProvider is read from preferences (0 if they
                    // are null) and copied into SettingsProvider, so later calls take the first
                    // branch.
                    if (SettingsProvider.contains("adWaiting_time")) {
                        waitinghours = SettingsProvider.getInt("adWaiting_time", 0);
                    } else {
                        SharedPreferences preferences = PrefsUtils.getPreferences();
                        if (preferences != null) {
                            waitinghours = preferences.getInt("adWaiting_time", 0);
                        } else {
                            waitinghours = 0;
                        }
                        SettingsProvider.putInt("adWaiting_time", waitinghours);
                    }

                    // Milliseconds to whole hours by integer division. For example, 5,400,000 ms
                    // (90 minutes) gives 1; with adWaiting_time 2, 1 < 2 keeps waiting. A setting
                    // of 0 never waits.
                    long waitingTime = totalMillisWaiting / 60 / 60 / 1000;
                    if (waitinghours > 0 && waitingTime < waitinghours) {
                        isWaiting = true;
                        new StringBuilder("设置等待时长未到时间：").append(waitinghours).append(" :: ").append(waitingTime);
                    } else
                        isWaiting = false;
                }

                if (!isWaiting) {
                    PrefsUtils.getInstance();
                    if (PrefsUtils.isEnabled()) {
                        //状态过滤
                        if (CallMessage.isRepeated(callMessage)) {
                            new StringBuilder(" 电话状态重复 过滤 >>>>>> ").append(callMessage.rawPhoneNumber).append(" callState ").append(callMessage.callState);
                        } else {
                            PrefsUtils.getInstance();
                            // When privacy consent is required but missing, the call state is
                            // reset and the event is dropped.
                            if (PrefsUtils.isPrivacyRequired()) {
                                if (!PrefsUtils.isPrivacyAccepted()) {
                                    CallMessage.reset();
                                    return true;
                                }
                            } else {
                                // Without a stored user_guide setting, an unauthorized install
                                // whose usage count is within the limit resets, shuts down and
                                // disables the SDK.
                                if (!SettingsProvider.contains("user_guide")) {
                                    if (!PrefsUtils.isAuthorized() && PrefsUtils.getUsageCount() <= PrefsUtils.getUsageLimit()) {
                                        CallMessage.reset();
                                        CallStateHandler.shutdown();
                                        RenreLixSDKHelper.disable();
                                        return true;
                                    }
                                } else {
                                    PrefsUtils.getInstance();
                                    // A stored user_guide of false, with the guide not done, drops
                                    // the event.
                                    if (!PrefsUtils.isUserGuideDone() && SettingsProvider.contains("user_guide")) {
                                        if (!SettingsProvider.getBoolean("user_guide", false)) {
                                            CallMessage.reset();
                                            return true;
                                        }
                                    }
                                }
                            }

                            // RINGING, OFFHOOK and IDLE are TelephonyManager's 1, 2 and 0, so the
                            // custom value 3 used for new outgoing calls cannot collide with them.
                            switch (callMessage.callState) {
                                case TelephonyManager.CALL_STATE_RINGING: // 电话来电
                                    CallStateHandler.ensureSdkRunning();
                                    if (!TextUtils.isEmpty(callMessage.rawPhoneNumber)) {
                                        // Closes cards left from an earlier call before the new
                                        // ring is handled.
                                        CallStateHandler.shutdown();
                                        String phoneNumber = callMessage.rawPhoneNumber;
                                        CallTimer.setStartTime(System.currentTimeMillis());
                                        // Block handling runs only when state is not already 3, 4
                                        // or 5, so repeated rings in the same session do not
                                        // re-run it.
                                        if (!(CallState.current.state == 3 || CallState.current.state == 4 || CallState.current.state == 5)) {
                                            if (ContactUtils.isBlocked(callMessage.rawPhoneNumber)) {
                                                // Block mode 0 only mutes the ringer and moves to
                                                // state 3; the ringer is restored when the call goes
                                                // idle. Any other mode ends the call and moves to
                                                // state 5.
                                                if (PrefsUtils.getBlockMode() != 0) {
                                                    ContactUtils.endCall(RenreLixSDKHelper.getContext());
                                                    CallState.current.update(5, phoneNumber);
                                                } else {
                                                    RingerManager.getInstance().muteRinger();
                                                    CallState.current.update(3, phoneNumber);
                                                }
                                            } else {
                                                CallState.current.update(3, phoneNumber);
                                            }
                                        }
                                    }
                                    // The full name is looked up only when the first lookup marked
                                    // the caller as a contact.
                                    CallMessage.setContactName(PhoneUtils.lookupContact(callMessage.rawPhoneNumber));
                                    if (CallMessage.isContact()) {
                                        CallMessage.setContactName(PhoneUtils.lookupContactName(callMessage.rawPhoneNumber));
                                    }
                                    // The dispatcher logs the call and notifies extended
                                    // listeners, including the float handler.
                                    CallEventDispatcher.getInstance().onIncomingCall(callMessage);
                                    break;
                                case TelephonyManager.CALL_STATE_OFFHOOK: // 电话接通
                                    // Skipped in state 2, which makes a repeated off-hook a no-op.
                                    if (CallState.current.state != 2) {
                                        // Outgoing (4) becomes 6 once off-hook; ringing (3)
                                        // becomes 2, with session-end closing the float view
                                        // first.
                                        if (CallState.current.state == 4) {
                                            CallState.current.state = 6;
                                            CallTimer.onOffHook(callMessage.rawPhoneNumber);
                                        } else if (CallState.current.state == 3) {
                                            // An empty number is filled from the number saved when
                                            // ringing started.
                                            if (TextUtils.isEmpty(callMessage.rawPhoneNumber)) {
                                                callMessage.rawPhoneNumber = CallState.current.number;
                                            }
                                            CallEventDispatcher.getInstance().onSessionEnd();
                                            CallState.current.state = 2;
                                            CallTimer.onOffHook(callMessage.rawPhoneNumber);
                                        }
                                    }
                                    break;
                                case TelephonyManager.CALL_STATE_IDLE: // 电话挂断
                                    // State 1 is the reset state, so idle arrives twice is
                                    // ignored.
                                    if (CallState.current.state != 1) {
                                        CallMessage.reset();
                                        // Captured before CallTimer.onIdle so the branches below
                                        // see the state the call was in.
                                        int previousState = CallState.current.state;
                                        CallTimer.onIdle(callMessage.rawPhoneNumber);
                                        // A blocked call that was ended: a block card is shown
                                        // with a default type-14 info when the lookup finds
                                        // nothing, and state is reset. break skips the ringer
                                        // restore, which only applies to muted calls.
                                        if (previousState == 5) {
                                            PhoneNumberInfo info = NumberInfoProvider.query(callMessage.rawPhoneNumber);
                                            if (info == null) {
                                                info = new PhoneNumberInfo();
                                                info.type = 14;
                                                info.number = callMessage.rawPhoneNumber;
                                            }

                                            if (PrefsUtils.isBlockCardEnabled()) {
                                                AdCardPresenter.show(info, RenreLixSDKHelper.getPID(), 1, "num_sr", true, false);
                                            }
                                            CallTimer.reset();
                                            CallState.current.update(1, null);
                                            CallEventDispatcher.getInstance().onSessionEnd();
                                            break;
                                        } else {
                                            // Outgoing calls: the float view is dismissed
                                            // directly. A call that reached state 6 is classed by
                                            // duration, so 75,000 ms gives long, 30,000 ms gives
                                            // short, and 0 sends nothing. A call still in 4 gives
                                            // other.
                                            if (previousState == 4 || previousState == 6) {
                                                if (this.floatHandler != null) {
                                                    this.floatHandler.onCallDialed(callMessage);
                                                }
                                                if (CallState.current.state == 6) {
                                                    if (CallTimer.getDuration() > DateUtils.MINUTE_IN_MILLIS) {
                                                        CallEventDispatcher.getInstance().onCallEndedLong(callMessage);
                                                    } else {
                                                        if (CallTimer.getDuration() > 0)
                                                            CallEventDispatcher.getInstance().onCallEndedShort(callMessage);
                                                    }

                                                    CallTimer.reset();
                                                } else {
                                                    CallEventDispatcher.getInstance().onCallEndedOther(callMessage);
                                                }
                                            } else if (previousState == 2) {
                                                CallEventDispatcher.getInstance().onCallAnswered(callMessage);
                                            } else if (previousState == 3) {
                                                CallEventDispatcher.getInstance().onCallDialed(callMessage);
                                            }
                                        }
                                        CallTimer.reset();
                                        CallState.current.update(1, null);
                                        // Undoes the ringer mute applied on ringing, and only in
                                        // block mode 0, where the mute was applied.
                                        if (PrefsUtils.getBlockMode() == 0) {
                                            if (ContactUtils.isBlocked(callMessage.rawPhoneNumber)) {
                                                RingerManager.getInstance().restoreRinger();
                                            }
                                        }
                                    }
                                    break;
                                case 3: // NEW_OUTGOING_CALL
                                    CallStateHandler.ensureSdkRunning();
                                    // State 4 and the start time are set only for a non-empty
                                    // number; the steps below run regardless.
                                    if (!(callMessage == null || callMessage.rawPhoneNumber == null || TextUtils.isEmpty(callMessage.rawPhoneNumber))) {
                                        CallState.current.update(4, callMessage.rawPhoneNumber);
                                        CallTimer.setStartTime(System.currentTimeMillis());
                                        callMessage.outgoing = true;
                                    }
                                    CallMessage.setContactName(PhoneUtils.lookupContact(callMessage.rawPhoneNumber));
                                    if (CallMessage.isContact()) {
                                        CallMessage.setContactName(PhoneUtils.lookupContactName(callMessage.rawPhoneNumber));
                                    }
                                    // The dispatcher logs the call as outgoing and the float
                                    // handler shows its timed view.
                                    CallEventDispatcher.getInstance().onOutgoingCall(callMessage);
                                    break;
                            }
                        }
                    }
                }
            }
        }
        // Every path through this method returns true.
        return true;
    }
}
