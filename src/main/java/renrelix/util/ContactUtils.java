package renrelix.util;

import android.content.Context;
import android.os.Build;
import android.telecom.TelecomManager;
import android.text.TextUtils;

import com.renrelix.fsdk.provider.MarkProvider;

public final class ContactUtils {
    public static final int TYPE_BLOCKED = 14;

    /**
     * True when the number was marked blocked (the card's block action marks type 14).
     */
    public static boolean isBlocked(String number) {
        return !TextUtils.isEmpty(number) && MarkProvider.getMarkType(number) == TYPE_BLOCKED;
    }

    /**
     * Ends the ringing call; without the permission to answer calls nothing happens.
     */
    public static void endCall(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                ((TelecomManager) context.getSystemService(Context.TELECOM_SERVICE)).endCall();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }
}
