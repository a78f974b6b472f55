/*
 * Stores the identification scene switch in preferences and is run by sceneSwitchProcess between
 * its enable and disable checks.
 */
package com.renrelix.fsdk.main;

import renrelix.util.PrefsUtils;

final class IdentificationSwitchRunnable implements Runnable
{
    final boolean enabled;

    IdentificationSwitchRunnable( boolean enabled )
    {
        this.enabled = enabled;
    }

    @Override
    public final void run()
    {
        PrefsUtils.setIdentificationSwitch( enabled );
    }
}
