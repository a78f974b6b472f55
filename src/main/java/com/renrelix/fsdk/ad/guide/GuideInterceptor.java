package com.renrelix.fsdk.ad.guide;

import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;

/**
 * Asked before an after-call card is shown; true means the guide took the card's place.
 */
public interface GuideInterceptor
{
    /**
     * For a number with a name, a tag or a type.
     */
    boolean interceptNamed( PhoneNumberInfo info, boolean missed );

    /**
     * For a marked number (types 13 to 15).
     */
    boolean interceptMarked( PhoneNumberInfo info, boolean missed );

    boolean isShowing();
}
