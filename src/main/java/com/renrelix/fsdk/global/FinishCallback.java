/*
 * Adapts the FinishListener callback to a GlobalActivity, finishing that activity when onFinish
 * fires.
 */
package com.renrelix.fsdk.global;

import com.renrelix.fsdk.ad.ui.FinishListener;

final class FinishCallback implements FinishListener
{
    final GlobalActivity activity;

    FinishCallback( GlobalActivity globalActivity )
    {
        activity = globalActivity;
    }

    @Override
    public final void onFinish()
    {
        activity.finish();
    }
}
