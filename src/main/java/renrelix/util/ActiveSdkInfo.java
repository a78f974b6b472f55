package renrelix.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.renrelix.fsdk.main.RenreLixSDKHelper;
import com.renrelix.fsdk.provider.SettingsProvider;

/**
 * Which package handles calls: this app's while the SDK is not disabled, else none.
 */
public final class ActiveSdkInfo {
    private static final ActiveSdkInfo instance = new ActiveSdkInfo();

    private ActiveSdkInfo() {
    }

    public static ActiveSdkInfo getInstance() {
        return instance;
    }

    // true when the flag was saved
    public boolean setDisabled(boolean disabled) {
        SharedPreferences preferences = PrefsUtils.getPreferences();
        return preferences != null && preferences.edit().putBoolean("sdk_disabled", disabled).commit();
    }

    public String getPackageName() {
        Context context = RenreLixSDKHelper.getContext();
        if (context == null || SettingsProvider.getBoolean("sdk_disabled", false)) {
            return null;
        }
        return context.getPackageName();
    }
}
