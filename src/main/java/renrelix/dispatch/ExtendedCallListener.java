/*
 * Adds the three events that CallEventDispatcher delivers only to listeners implementing this
 * interface.
 */
package renrelix.dispatch;

import com.renrelix.fsdk.callmonitor.model.CallMessage;

public interface ExtendedCallListener extends CallListener {
     void onSessionEnd();

    void onIncomingCall(CallMessage callMessage);

    void onOutgoingCall(CallMessage callMessage);
}
