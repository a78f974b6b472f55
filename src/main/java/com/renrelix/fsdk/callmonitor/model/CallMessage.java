package com.renrelix.fsdk.callmonitor.model;

import android.text.TextUtils;

/**
 * One phone-state event. The statics remember the last event, for the repeat filter, and the
 * contact name of the current call.
 */
public final class CallMessage
{

    public CallMessage( int callState, String rawPhoneNumber )
    {
        this.callState = callState;
        this.rawPhoneNumber = rawPhoneNumber;
    }

    /**
     * True when the message has the same state and number as the one before it, which it then
     * replaces.
     */
    public static synchronized boolean isRepeated( CallMessage message )
    {
        boolean repeated = last != null && last.callState == message.callState
                && TextUtils.equals( last.rawPhoneNumber, message.rawPhoneNumber );
        last = message;
        return repeated;
    }

    // forgets the last message; the contact name stays for the after-call lookups
    public static synchronized void reset()
    {
        last = null;
    }

    public static boolean isContact()
    {
        return contactName != null;
    }

    public static String getContactName()
    {
        return contactName;
    }

    public static void setContactName( String name )
    {
        contactName = name;
    }

    public int callState;
    public String rawPhoneNumber;
    public boolean outgoing;
    private static CallMessage last;
    private static volatile String contactName;

}
