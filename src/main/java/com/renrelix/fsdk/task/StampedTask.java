package com.renrelix.fsdk.task;

import renrelix.util.PhoneUtils;

/**
 * A background task carrying the call timer's stamp from when it was made, so it can tell whether
 * a newer call has started since.
 */
public abstract class StampedTask implements Runnable
{

    public StampedTask( long stamp )
    {
        this.stamp = stamp;
    }

    // releases the wake lock that beginTask or beginRecordTask took
    public void finish()
    {
        PhoneUtils.endTask();
    }

    protected final long stamp;

}
