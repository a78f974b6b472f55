package com.elvodex.util;

/**
 * Ad placement of the menu's ad column, set by the host through SwipeMgr.setAdSid.
 */
public class AdSettings {

    public static int adSid;
}
