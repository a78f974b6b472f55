/*
 * Queued by CallEventDispatcher.onCallAnswered. It calls beginTask, then, if the call stamp is
 * unchanged, passes the raw number with flag false and the dispatcher's static callback to
 * CallProcessor.process.
 */
package renrelix.dispatch;

import com.renrelix.fsdk.callmonitor.model.CallMessage;
import com.renrelix.fsdk.task.StampedTask;

import renrelix.processor.CallProcessor;
import renrelix.util.CallTimer;
import renrelix.util.PhoneUtils;

final class RecordTask extends StampedTask {
    final CallEventDispatcher owner;
    final CallMessage message;

    RecordTask(CallEventDispatcher callEventDispatcher, long stamp, CallMessage message) {
        super(stamp);
        this.owner = callEventDispatcher;
        this.message = message;
    }

    @Override
    public final void run() {
        // Unlike FinishRecordTask this calls beginTask, not beginRecordTask, and calls it before
        // the stamp check.
        PhoneUtils.beginTask();
        if (stamp == CallTimer.getStamp()) {
            // Dereferences message without a null check.
            CallProcessor.process(message.rawPhoneNumber, false, CallEventDispatcher.callback);
        }
        finish();
    }
}
