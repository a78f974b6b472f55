package renrelix.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.renrelix.fsdk.main.RenreLixSDKHelper;

import renrelix.stats.StatsReporter;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's background thread, its wake lock, and the phone services the call handling asks.
 */
public final class PhoneUtils {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static PowerManager.WakeLock wakeLock;

    private PhoneUtils() {
    }

    // init has kept a context and read a valid pid
    public static boolean isReady() {
        return RenreLixSDKHelper.getContext() != null && RenreLixSDKHelper.getPID() > 0;
    }

    /**
     * Runs the task on the SDK's one background thread, after those handed in before it.
     */
    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    /**
     * Holds a partial wake lock until endTask(). The lock is not counted, so one endTask releases
     * it however often it was taken.
     */
    public static synchronized void beginTask() {
        Context context = RenreLixSDKHelper.getContext();
        if (context == null) {
            return;
        }
        if (wakeLock == null) {
            wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE))
                    .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "renrelix:task");
            wakeLock.setReferenceCounted(false);
        }
        wakeLock.acquire();
    }

    public static void beginRecordTask() {
        beginTask();
    }

    public static synchronized void endTask() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    public static boolean isNetworkAvailable() {
        Context context = RenreLixSDKHelper.getContext();
        return context != null && NetworkUtils.isConnected(context);
    }

    public static void reportEvent(String event) {
        StatsReporter.getInstance().report(event);
    }

    // the contact's id, non-null when the number belongs to a contact
    public static String lookupContact(String number) {
        return queryContact(number, ContactsContract.PhoneLookup._ID);
    }

    public static String lookupContactName(String number) {
        return queryContact(number, ContactsContract.PhoneLookup.DISPLAY_NAME);
    }

    private static String queryContact(String number, String column) {
        Context context = RenreLixSDKHelper.getContext();
        if (context == null || TextUtils.isEmpty(number)) {
            return null;
        }
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (SecurityException e) {
            // no permission to read contacts: the number counts as no contact
            return null;
        }
    }
}
