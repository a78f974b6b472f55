package com.renrelix.fsdk.callmonitor.model;

/**
 * What is known about a number; type -1 when nothing is.
 */
public final class PhoneNumberInfo
{
    public String number;
    public String name;
    public String tag;
    public String location;
    public int type = -1;
}
