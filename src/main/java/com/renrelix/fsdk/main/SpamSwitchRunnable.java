/*
 * Stores the spam scene switch in preferences and is run by sceneSwitchProcess between its enable
 * and disable checks.
 */
package com.renrelix.fsdk.main;

import renrelix.util.PrefsUtils;

final class SpamSwitchRunnable implements Runnable
{
    final boolean enabled;

    SpamSwitchRunnable( boolean enabled )
    {
        this.enabled = enabled;
    }

    @Override
    public final void run()
    {
        PrefsUtils.setSpamSwitch( enabled );
    }
}
