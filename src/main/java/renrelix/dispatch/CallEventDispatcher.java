/*
 * Keeps one shared instance that passes each call event on to its registered listeners, in the
 * order they were added. Every method synchronizes on that instance, so adding or clearing
 * listeners cannot interleave with a broadcast. The five base events reach every listener, while
 * session-end, incoming and outgoing reach only listeners that also implement
 * ExtendedCallListener. Incoming and outgoing events first write a call-log entry. Answered and
 * dialed events then schedule a RecordTask or FinishRecordTask, which hand the number to the
 * static callback installed by setCallback.
 */
package renrelix.dispatch;

import com.renrelix.fsdk.callmonitor.model.CallMessage;

import renrelix.calllog.CallLogWriter;
import renrelix.processor.CallProcessor;
import renrelix.util.CallTimer;
import renrelix.util.PhoneUtils;

import java.util.ArrayList;
import java.util.Iterator;

public final class CallEventDispatcher implements ExtendedCallListener {
    /**
     * Read by RecordTask and FinishRecordTask when they run, so it stays null until setCallback is
     * called; CallStateHandler's constructor sets it to the head of its processor chain.
     */
    static CallProcessor callback;
    private static CallEventDispatcher instance = new CallEventDispatcher();
    /**
     * Raw list that is cast to CallListener on every broadcast, so an element of any other type
     * makes the broadcast throw ClassCastException partway through.
     */
    private volatile ArrayList listeners = new ArrayList<>();
    private CallEventDispatcher() {
    }

    public static CallEventDispatcher getInstance() {
        return instance;
    }

    @Override
    public final synchronized void onCallEndedLong(CallMessage callMessage) {
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ((CallListener) it.next()).onCallEndedLong(callMessage);
        }
    }

    public final synchronized void addListener(CallListener callListener) {
        listeners.add(callListener);
    }

    public final synchronized void clearListeners() {
        listeners.clear();
    }

    @Override
    public final synchronized void onCallEndedShort(CallMessage callMessage) {
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ((CallListener) it.next()).onCallEndedShort(callMessage);
        }
    }

    @Override
    public final synchronized void onSessionEnd() {
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            CallListener callListener = (CallListener) it.next();
            // Listeners that implement only the base interface are skipped for session-end.
            if (callListener instanceof ExtendedCallListener) {
                ((ExtendedCallListener) callListener).onSessionEnd();
            }
        }
    }

    @Override
    public final synchronized void onCallEndedOther(CallMessage callMessage) {
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ((CallListener) it.next()).onCallEndedOther(callMessage);
        }
    }

    @Override
    public final synchronized void onCallAnswered(CallMessage callMessage) {
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ((CallListener) it.next()).onCallAnswered(callMessage);
        }
        // Listeners are notified before the task is queued, and the task captures the current
        // CallTimer stamp so it does nothing if another call event changes the stamp before it
        // runs.
        PhoneUtils.execute(new RecordTask(this, CallTimer.getStamp(), callMessage));
    }

    @Override
    public final synchronized void onCallDialed(CallMessage callMessage) {
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ((CallListener) it.next()).onCallDialed(callMessage);
        }
        // Same pattern as onCallAnswered, but the FinishRecordTask passes true as the flag to
        // CallProcessor.process.
        PhoneUtils.execute(new FinishRecordTask(this, CallTimer.getStamp(), callMessage));
    }

    @Override
    public final synchronized void onIncomingCall(CallMessage callMessage) {
        // The log entry is written with false for incoming, before any listener sees the event.
        CallLogWriter.write(callMessage, false);
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            CallListener callListener = (CallListener) it.next();
            if (callListener instanceof ExtendedCallListener) {
                ((ExtendedCallListener) callListener).onIncomingCall(callMessage);
            }
        }
    }

    @Override
    public final synchronized void onOutgoingCall(CallMessage callMessage) {
        // Outgoing calls are logged with true, the only difference from onIncomingCall.
        CallLogWriter.write(callMessage, true);
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            CallListener callListener = (CallListener) it.next();
            if (callListener instanceof ExtendedCallListener) {
                ((ExtendedCallListener) callListener).onOutgoingCall(callMessage);
            }
        }
    }

    public static void setCallback(CallProcessor processor) {
        callback = processor;
    }
}
