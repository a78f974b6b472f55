/*
 * Declares the five call-progress events that CallEventDispatcher delivers to every registered
 * listener.
 */
package renrelix.dispatch;

import com.renrelix.fsdk.callmonitor.model.CallMessage;

public interface CallListener {

    void onCallEndedLong(CallMessage callMessage);

    void onCallEndedShort(CallMessage callMessage);

    void onCallEndedOther(CallMessage callMessage);

    void onCallAnswered(CallMessage callMessage);

    void onCallDialed(CallMessage callMessage);
}
