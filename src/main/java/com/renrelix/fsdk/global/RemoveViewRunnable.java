package com.renrelix.fsdk.global;

import android.view.View;

/**
 * Removes the view at once when run; the view must still be attached to that window manager.
 */
final class RemoveViewRunnable implements Runnable
{
    final GlobalFloatManager manager;
    final View view;

    RemoveViewRunnable( GlobalFloatManager globalfloatmanager, View view1 )
    {
        manager = globalfloatmanager;
        view = view1;
    }

    @Override
    public final void run()
    {
        manager.windowManager.removeViewImmediate( view );
    }
}
