/*
 * Detaches one view from the float manager's WindowManager through removeViewImmediate, wrapped as
 * a Runnable so the call can be posted and run later.
 */
package com.renrelix.fsdk.global;

import android.view.View;

final class RemoveViewRunnable implements Runnable
{
    final GlobalFloatManager manager;
    final View view;

    RemoveViewRunnable( GlobalFloatManager manager, View view )
    {
        this.manager = manager;
        this.view = view;
    }

    @Override
    public final void run()
    {
        manager.windowManager.removeViewImmediate( view );
    }
}
