/*
 * Posted by FloatPhoneHandler.onSessionEnd; dismisses the float view if it is showing.
 */
package renrelix.dispatch;

final class FloatViewDismisserTask implements Runnable {
    final FloatPhoneHandler owner;

    FloatViewDismisserTask(FloatPhoneHandler floatPhoneHandler) {
        this.owner = floatPhoneHandler;
    }

    @Override
    public final void run() {
        // Any Throwable is printed and swallowed, so a failing dismissal does not escape the
        // main-thread handler.
        try {
            if (this.owner.floatView.isShowing()) {
                this.owner.floatView.dismiss();
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
