/*
 * Reads and writes the SDK's user switches, ad card limits, daily card count, guide usage and
 * privacy answer. Setters write through PrefProvider and most getters read back through
 * SettingsProvider with a default per key, while the first-run time and the count's day are read
 * straight from the renrelix_sdk preferences via getPreferences. Several getters only return
 * another getter's value.
 */
package renrelix.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.renrelix.fsdk.main.RenreLixSDKHelper;
import com.renrelix.fsdk.provider.PrefProvider;
import com.renrelix.fsdk.provider.SettingsProvider;

import java.util.TimeZone;

/**
 * The SDK's settings, all kept in one SharedPreferences opened from the SDK's context. Before init
 * getters return their defaults and setters do nothing.
 */
public final class PrefsUtils {
    private static final PrefsUtils instance = new PrefsUtils();

    private PrefsUtils() {
    }

    public static PrefsUtils getInstance() {
        return instance;
    }

    /**
     * Null before init, so each caller must check; the file is opened in private mode under the
     * name renrelix_sdk.
     */
    public static SharedPreferences getPreferences() {
        Context context = RenreLixSDKHelper.getContext();
        return context == null ? null : context.getSharedPreferences("renrelix_sdk", Context.MODE_PRIVATE);
    }

    /**
     * Gives 0 both when the key was never written and before init, so callers cannot tell those
     * apart.
     */
    private static long getLong(String key) {
        SharedPreferences preferences = getPreferences();
        return preferences == null ? 0L : preferences.getLong(key, 0L);
    }

    public static void setContactSwitch(boolean enabled) {
        PrefProvider.put("contact_switch", enabled);
    }

    public static void setIdentificationSwitch(boolean enabled) {
        PrefProvider.put("identification_switch", enabled);
    }

    public static void setSpamSwitch(boolean enabled) {
        PrefProvider.put("spam_switch", enabled);
    }

    public static void setUnknownSwitch(boolean enabled) {
        PrefProvider.put("unknown_switch", enabled);
    }

    public static void setFlowViewSwitch(boolean enabled) {
        PrefProvider.put("flow_view_switch", enabled);
    }

    public static void setFlowViewDisabled(boolean disabled) {
        PrefProvider.put("flow_view_disabled", disabled);
    }

    /**
     * All five switches default to on until a setter stores false.
     */
    public static boolean isContactSwitchOn() {
        return SettingsProvider.getBoolean("contact_switch", true);
    }

    public static boolean isIdentificationSwitchOn() {
        return SettingsProvider.getBoolean("identification_switch", true);
    }

    public static boolean isSpamSwitchOn() {
        return SettingsProvider.getBoolean("spam_switch", true);
    }

    public static boolean isUnknownSwitchOn() {
        return SettingsProvider.getBoolean("unknown_switch", true);
    }

    public static boolean isFlowViewSwitchOn() {
        return SettingsProvider.getBoolean("flow_view_switch", true);
    }

    /**
     * Defaults to off, so the flow view stays allowed until setFlowViewDisabled(true).
     */
    public static boolean isFlowViewDisabled() {
        return SettingsProvider.getBoolean("flow_view_disabled", false);
    }

    // the float window is the flow view
    public static boolean isFloatEnabled() {
        return isFlowViewSwitchOn();
    }

    public static boolean isFloatDisabled() {
        return isFlowViewDisabled();
    }

    /**
     * True only while a context exists and the sdk_disabled flag is unset or false.
     */
    public static boolean isActive() {
        return ActiveSdkInfo.getInstance().getPackageName() != null;
    }

    public static boolean isEnabled() {
        return SettingsProvider.getBoolean("adDev_config", true);
    }

    public static long getFirstTime() {
        return getLong("first_time");
    }

    public static long getActivateTime() {
        return getFirstTime();
    }

    /**
     * Three ad cards a day unless a dev_adTotal value is stored.
     */
    public static int getLimit() {
        return SettingsProvider.getInt("dev_adTotal", 3);
    }

    /**
     * Whole days since the epoch in local time, because the zone offset is added before dividing.
     * With an offset of +8 h, 23:00 UTC on epoch day 1 (169,200,000 ms) becomes 198,000,000 ms,
     * which divides to day 2.
     */
    private static long today() {
        long now = System.currentTimeMillis();
        return (now + TimeZone.getDefault().getOffset(now)) / DateUtils.DAY_IN_MILLIS;
    }

    // cards shown with an ad today
    public static int getCount() {
        // A count stored on an earlier day reads as 0, so the count restarts at each local
        // midnight without any reset call.
        return getLong("count_day") == today() ? SettingsProvider.getInt("count", 0) : 0;
    }

    public static void addCount() {
        // Read before count_day is rewritten, so the first add of a new day stores 1 rather than
        // the previous day's total plus one.
        int count = getCount() + 1;
        PrefProvider.put("count_day", today());
        PrefProvider.put("count", count);
    }

    public static boolean isAuthorized() {
        return SettingsProvider.getBoolean("user_accepted", false);
    }

    public static boolean isUserGuideDone() {
        return isAuthorized();
    }

    public static int getUsageLimit() {
        return SettingsProvider.getInt("dev_privacy_num", 0);
    }

    // times the guide was shown
    public static int getUsageCount() {
        return SettingsProvider.getInt("usage_count", 0);
    }

    /**
     * The first call stores 1, as an unset count reads as 0.
     */
    public static void addUsageCount() {
        PrefProvider.put("usage_count", getUsageCount() + 1);
    }

    // required once the user has answered; only an acceptance lets calls through then
    public static boolean isPrivacyRequired() {
        // Uses contains() rather than the value: both the accept and the reject handlers store the
        // key, so this turns true after either answer and stays true.
        return SettingsProvider.contains("privacy_accepted");
    }

    public static boolean isPrivacyAccepted() {
        return SettingsProvider.getBoolean("privacy_accepted", false);
    }

    public static void onPrivacyPolicyAccepted() {
        PrefProvider.put("privacy_accepted", true);
    }

    public static void onPrivacyPolicyRejected() {
        PrefProvider.put("privacy_accepted", false);
    }

    public static void setDisplayAppLabel(String label) {
        PrefProvider.put("display_app_label", label);
    }

    // non-zero ends a blocked call, zero only mutes its ringer
    public static int getBlockMode() {
        // Defaults to 1, so blocked calls are ended unless 0 is stored.
        return SettingsProvider.getInt("block_mode", 1);
    }

    public static boolean isBlockCardEnabled() {
        return SettingsProvider.getBoolean("block_card", true);
    }

    public static boolean isIgnoredNumber(String number) {
        // Only a null or empty number is ignored; any other string, however short, is handled.
        return TextUtils.isEmpty(number);
    }
}
