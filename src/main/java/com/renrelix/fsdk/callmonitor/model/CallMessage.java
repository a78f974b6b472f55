package com.renrelix.fsdk.callmonitor.model;

import android.text.TextUtils;

/**
 * One phone-state event. The statics remember the last event, for the repeat filter, and the
 * contact name of the current call.
 */
public final class CallMessage
{

    public CallMessage( int i, String s )
    {
        callState = i;
        rawPhoneNumber = s;
    }

    /**
     * True when the message has the same state and number as the one before it, which it then
     * replaces.
     */
    public static synchronized boolean isRepeated( CallMessage callmessage )
    {
        boolean repeated = last != null && last.callState == callmessage.callState
                && TextUtils.equals( last.rawPhoneNumber, callmessage.rawPhoneNumber );
        last = callmessage;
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

    public static void setContactName( String s )
    {
        contactName = s;
    }

    public int callState;
    public String rawPhoneNumber;
    public boolean outgoing;
    private static CallMessage last;
    private static volatile String contactName;

}
