// Stand-in for the Facebook Audience Network SDK, an ad service that is not served by any registry:
// own code written from its callers in com.selvirel.monkey.
package com.facebook.ads;

public class AdError {

    public static final AdError NO_FILL = new AdError(1001, "No fill");
    public static final AdError LOAD_TOO_FREQUENTLY = new AdError(1002, "Ad was re-loaded too frequently");
    public static final AdError INTERNAL_ERROR = new AdError(1003, "Internal error");
    public static final AdError MISSING_PROPERTIES = new AdError(1004, "Native ad failed to load due to missing properties");

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
