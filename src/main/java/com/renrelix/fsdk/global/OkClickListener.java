package com.renrelix.fsdk.global;

import android.view.View;

/**
 * Confirm button. It dismisses first, then broadcasts to every open card; for type 25 the event is
 * 25001.
 */
final class OkClickListener implements android.view.View.OnClickListener
{
    @Override
    public final void onClick( View view )
    {
        card.dismiss();
        // confirm event: the dialog's value times 1000, plus one
        GlobalCardManager.dispatchEvent( 1 + card.delaySeconds * 1000 );
    }

    final CallReminderDialog card;

    OkClickListener( CallReminderDialog callreminderdialog )
    {
        card = callreminderdialog;
    }
}
