/*
 * Stores the contact scene switch in preferences. RenreLixSDKHelper hands it to
 * sceneSwitchProcess, which runs it between the enable and disable checks.
 */
package com.renrelix.fsdk.main;

import renrelix.util.PrefsUtils;

final class ContactSwitchRunnable implements Runnable
{
    final boolean enabled;

    ContactSwitchRunnable( boolean enabled )
    {
        this.enabled = enabled;
    }

    @Override
    public final void run()
    {
        PrefsUtils.setContactSwitch( enabled );
    }
}
