package com.renrelix.fsdk.ad.ui;

/**
 * Posted on the factory's handler by CallStateHandler.shutdown().
 */
public final class DismissCardRunnable implements Runnable
{
    final ADFullCardFloatViewFactory factory;

    public DismissCardRunnable( ADFullCardFloatViewFactory adfullcardfloatviewfactory )
    {
        factory = adfullcardfloatviewfactory;
    }

    @Override
    public final void run()
    {
        factory.dismiss();
    }
}
