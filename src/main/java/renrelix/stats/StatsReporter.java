/*
 * Fires one GET per event to the stats server on the SDK's background thread, ignoring the
 * response body.
 */
package renrelix.stats;

import android.content.Context;
import android.util.Log;

import com.renrelix.fsdk.R;
import com.renrelix.fsdk.main.RenreLixSDKHelper;

import renrelix.util.PhoneUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends the SDK's events to the stats server (renrelix_stats_url) on the background thread.
 */
public final class StatsReporter {
    private static final StatsReporter instance = new StatsReporter();

    private StatsReporter() {
    }

    public static StatsReporter getInstance() {
        return instance;
    }

    // GET <renrelix_stats_url>?event=<name>; a failure is only logged
    public void report(String event) {
        // Before init nothing is queued or sent.
        Context context = RenreLixSDKHelper.getContext();
        if (context == null) {
            return;
        }
        // The URL is built on the caller's thread and the event is encoded so spaces or ampersands
        // in it stay one parameter.
        String url = context.getString(R.string.renrelix_stats_url) + "?event=" + URLEncoder.encode(event);
        // Runs after any task already queued on the single background thread, so reports go out in
        // call order.
        PhoneUtils.execute(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                // Asking for the status code is what sends the request; the body is never read.
                connection.getResponseCode();
                connection.disconnect();
            } catch (Exception e) {
                Log.w("renrelix", "stats " + event + ": " + e);
            }
        });
    }
}
