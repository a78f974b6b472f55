package com.renrelix.fsdk.ad.guide;

import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;
import com.renrelix.fsdk.provider.SettingsProvider;

import renrelix.util.DeviceUtils;
import renrelix.util.PrefsUtils;

/**
 * Shows the guide instead of a card while the host asked for the SDK guide (user_guide), the
 * user has not accepted yet and the guide can show (overlay permission).
 */
public final class GuideManager implements GuideInterceptor
{

    @Override
    public boolean interceptNamed( PhoneNumberInfo info, boolean missed )
    {
        return intercept();
    }

    @Override
    public boolean interceptMarked( PhoneNumberInfo info, boolean missed )
    {
        return intercept();
    }

    @Override
    public boolean isShowing()
    {
        return CardGuideFloatViewManager.getInstance().isShowing();
    }

    private boolean intercept()
    {
        if ( SettingsProvider.getBoolean( "user_guide", false ) && !PrefsUtils.isUserGuideDone()
                && DeviceUtils.canShowFloatWindow() )
        {
            CardGuideFloatViewManager.getInstance().show();
            return true;
        }
        return false;
    }
}
