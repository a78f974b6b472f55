package renrelix.calllog;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.renrelix.fsdk.callmonitor.model.CallMessage;
import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;

import renrelix.util.PrefsUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's own record of calls: the latest call of each number (the contact name it had, its
 * direction and time), kept in the SDK's preferences under "calllog_" + the number.
 */
public final class CallLogWriter {
    private static final String KEY_PREFIX = "calllog_";

    public static void write(CallMessage callMessage, boolean outgoing) {
        SharedPreferences preferences = PrefsUtils.getPreferences();
        if (preferences == null || TextUtils.isEmpty(callMessage.rawPhoneNumber)) {
            return;
        }
        try {
            JSONObject record = new JSONObject();
            record.put("name", CallMessage.isContact() ? CallMessage.getContactName() : "");
            record.put("outgoing", outgoing);
            record.put("time", System.currentTimeMillis());
            preferences.edit().putString(KEY_PREFIX + callMessage.rawPhoneNumber, record.toString()).apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * What the record knows of an earlier call of the number, or null without one.
     */
    public static PhoneNumberInfo lookup(String number) {
        SharedPreferences preferences = PrefsUtils.getPreferences();
        String record = preferences == null ? null : preferences.getString(KEY_PREFIX + number, null);
        if (record == null) {
            return null;
        }
        try {
            PhoneNumberInfo info = new PhoneNumberInfo();
            info.number = number;
            info.name = new JSONObject(record).optString("name");
            return info;
        } catch (JSONException e) {
            return null;
        }
    }
}
