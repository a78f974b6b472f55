/*
 * Stores the unknown-caller scene switch in preferences and is run by sceneSwitchProcess between
 * its enable and disable checks.
 */
package com.renrelix.fsdk.main;

import renrelix.util.PrefsUtils;

final class UnknownSwitchRunnable implements Runnable
{
    final boolean enabled;

    UnknownSwitchRunnable( boolean enabled )
    {
        this.enabled = enabled;
    }

    @Override
    public final void run()
    {
        PrefsUtils.setUnknownSwitch( enabled );
    }
}
