/*
 * Cancel button handler for CallReminderDialog: dismisses the card, then broadcasts its type times
 * 1000 to every tracked card, e.g. 25000 for type 25.
 */
package com.renrelix.fsdk.global;

import android.view.View;

final class CancelClickListener implements android.view.View.OnClickListener
{
    @Override
    public final void onClick( View view )
    {
        card.dismiss();
        GlobalCardManager.dispatchEvent( card.type * 1000 );
    }

    final CallReminderDialog card;

    CancelClickListener( CallReminderDialog card )
    {
        this.card = card;
    }
}
