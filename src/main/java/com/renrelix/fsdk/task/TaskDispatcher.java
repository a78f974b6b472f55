package com.renrelix.fsdk.task;

import renrelix.util.PhoneUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The SDK's periodic work: an "alive" report at start and then once a day.
 */
public final class TaskDispatcher
{

    private TaskDispatcher()
    {
    }

    public static TaskDispatcher getInstance()
    {
        return instance;
    }

    // only the first call starts the reports
    public synchronized void start()
    {
        if ( timer == null )
        {
            timer = Executors.newSingleThreadScheduledExecutor();
            timer.scheduleAtFixedRate( () -> PhoneUtils.reportEvent( "alive" ), 0L, 1L, TimeUnit.DAYS );
        }
    }

    private static final TaskDispatcher instance = new TaskDispatcher();
    private ScheduledExecutorService timer;

}
