package renrelix.util;

/**
 * The call being tracked. 1 is idle, 2 an answered incoming call, 3 a ringing one (muted when
 * blocked), 4 an outgoing call not yet connected, 5 a blocked call that was ended, 6 a connected
 * outgoing call.
 */
public final class CallState {
    public static final CallState current = new CallState();
    public int state = 1;
    public String number;

    public final void update(int state, String number) {
        this.state = state;
        this.number = number;
    }
}
