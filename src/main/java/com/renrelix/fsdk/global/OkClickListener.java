/*
 * Confirm button handler for CallReminderDialog: dismisses the card, then broadcasts type * 1000 +
 * 1, e.g. 26001 for type 26, which receivers can tell apart from the cancel code 26000.
 */
package com.renrelix.fsdk.global;

import android.view.View;

final class OkClickListener implements android.view.View.OnClickListener
{
    @Override
    public final void onClick( View view )
    {
        card.dismiss();
        // confirm event: the card type times 1000, plus one
        GlobalCardManager.dispatchEvent( 1 + card.type * 1000 );
    }

    final CallReminderDialog card;

    OkClickListener( CallReminderDialog card )
    {
        this.card = card;
    }
}
