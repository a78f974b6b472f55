package renrelix.util;

import android.os.SystemClock;

/**
 * Times the current call. The stamp marks the call the tasks belong to: it changes only when a
 * new call starts, so reset() at the end of a call leaves the tasks scheduled for it valid.
 */
public final class CallTimer {
    private static volatile long stamp;
    private static long offHookTime;
    private static long idleTime;

    private CallTimer() {
    }

    public static long getStamp() {
        return stamp;
    }

    public static void setStartTime(long time) {
        stamp = time;
        reset();
    }

    public static void onOffHook(String number) {
        offHookTime = SystemClock.elapsedRealtime();
    }

    public static void onIdle(String number) {
        idleTime = SystemClock.elapsedRealtime();
    }

    /**
     * Off-hook to idle in ms; 0 when the call was not connected or has not ended.
     */
    public static long getDuration() {
        if (offHookTime == 0 || idleTime < offHookTime) {
            return 0;
        }
        return idleTime - offHookTime;
    }

    public static void reset() {
        offHookTime = 0;
        idleTime = 0;
    }
}
