/*
 * Run through PhoneUtils.execute at the end of init. It starts the task dispatcher, then stores
 * the current time as first_time only when no positive value is stored, so later runs keep the
 * first value.
 */
package com.renrelix.fsdk.main;

import com.renrelix.fsdk.provider.PrefProvider;
import com.renrelix.fsdk.task.TaskDispatcher;

import renrelix.util.PrefsUtils;

final class FirstTimeRecordRunnable implements Runnable
{
    @Override
    public final void run()
    {
        TaskDispatcher.getInstance().start();
        if ( PrefsUtils.getFirstTime() <= 0L )
        {
            PrefProvider.put( "first_time", System.currentTimeMillis() );
        }
    }
}
