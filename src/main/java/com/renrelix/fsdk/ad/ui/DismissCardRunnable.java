/*
 * Closes the factory's current card when run, so the close can be posted to the factory's handler
 * and happen later.
 */
package com.renrelix.fsdk.ad.ui;

/**
 * Posted on the factory's handler by CallStateHandler.shutdown().
 */
public final class DismissCardRunnable implements Runnable
{
    final ADFullCardFloatViewFactory factory;

    public DismissCardRunnable( ADFullCardFloatViewFactory factory )
    {
        this.factory = factory;
    }

    @Override
    public final void run()
    {
        factory.dismiss();
    }
}
