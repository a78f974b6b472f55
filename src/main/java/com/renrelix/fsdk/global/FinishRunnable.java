/*
 * Wraps GlobalActivity.finish in a Runnable so the call can be queued and run later.
 */
package com.renrelix.fsdk.global;

final class FinishRunnable implements Runnable
{
    final GlobalActivity activity;

    FinishRunnable( GlobalActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        activity.finish();
    }
}
