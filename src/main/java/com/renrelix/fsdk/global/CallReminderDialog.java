/*
 * A floating card for types 25 and 26 that shows a title and message from a Bundle and offers
 * confirm and cancel buttons. createArguments builds the Bundle that the constructor reads.
 * onCreate must run before getView, because it inflates the layout and wires both buttons to
 * listeners that dismiss the card and broadcast an event code, derived from type, through
 * GlobalCardManager.
 */
package com.renrelix.fsdk.global;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renrelix.fsdk.R;
import com.renrelix.fsdk.ad.ui.FloatCard;

public final class CallReminderDialog extends FloatCard
{

    public CallReminderDialog( Bundle bundle, int type )
    {
        // Both texts start as null, so a null bundle or a missing key leaves the layout's own text
        // in place.
        title = null;
        digest = null;
        if ( bundle != null )
        {
            title = bundle.getString( "title" );
            digest = bundle.getString( "digest" );
        }
        // createCard passes 25 or 26
        this.type = type;
    }

    public static Bundle createArguments( String titleText, String digestText )
    {
        Bundle bundle = new Bundle();
        bundle.putString( "title", titleText );
        bundle.putString( "digest", digestText );
        return bundle;
    }

    @Override
    public final View getView()
    {
        return view;
    }

    @Override
    public final void onCreate()
    {
        view = View.inflate( contextRef.get(), R.layout.dc_call_reminder_dialog_layout, null );
        view.findViewById( R.id.ok ).setOnClickListener( new OkClickListener( this ) );
        view.findViewById( R.id.cancel ).setOnClickListener( new CancelClickListener( this ) );
        initContent( view );
        initActions( view );
        // Null or empty strings are skipped rather than blanking the TextView.
        if ( !TextUtils.isEmpty( title ) )
        {
            ( ( TextView ) view.findViewById( R.id.title ) ).setText( title );
        }
        if ( !TextUtils.isEmpty( digest ) )
        {
            ( ( TextView ) view.findViewById( R.id.message ) ).setText( digest );
        }
    }

    @Override
    public final void onShow()
    {
    }

    @Override
    public final void onStateChanged( int state )
    {
    }

    /**
     * Assigned in onCreate; getView returns null before that.
     */
    View view;
    private String title;
    private String digest;
    /**
     * Read by the button listeners to build event codes, so it must hold the type that createCard
     * passed.
     */
    int type;
}
