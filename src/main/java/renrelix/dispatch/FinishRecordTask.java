/*
 * Queued by CallEventDispatcher.onCallDialed. If the call stamp is unchanged, it passes the raw
 * number, flag true and the dispatcher's static callback to CallProcessor.process.
 */
package renrelix.dispatch;

import com.renrelix.fsdk.callmonitor.model.CallMessage;
import com.renrelix.fsdk.task.StampedTask;

import renrelix.processor.CallProcessor;
import renrelix.util.CallTimer;
import renrelix.util.PhoneUtils;

final class FinishRecordTask extends StampedTask {
    final CallEventDispatcher owner;
    final CallMessage message;

    FinishRecordTask(CallEventDispatcher callEventDispatcher, long stamp, CallMessage message) {
        super(stamp);
        this.owner = callEventDispatcher;
        this.message = message;
    }

    @Override
    public final void run() {
        // Called before the stamp check, so it runs even when the task turns out to be stale.
        PhoneUtils.beginRecordTask();
        if (stamp == CallTimer.getStamp()) {
            // Dereferences message without a null check, and uses whatever callback was set most
            // recently.
            CallProcessor.process(message.rawPhoneNumber, true, CallEventDispatcher.callback);
        }
        finish();
    }
}
