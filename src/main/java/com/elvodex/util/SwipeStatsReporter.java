/*
 * Builds a request URL from the swipe_stats_url string resource plus a query naming the event. It
 * opens that URL on a new thread for each report, so the caller never waits on the network. The
 * thread reads only the response code, logs it and disconnects.
 */
package com.elvodex.util;

import android.content.Context;

import com.elvodex.R;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends stats events to the stats URL on a background thread; a failure is only logged.
 */
public class SwipeStatsReporter {

    private static final String TAG = "SwipeStatsReporter";

    public static void reportShow(Context context, int sid) {
        // For example, sid 10002 gives the query event=show&sid=10002, appended after a question
        // mark.
        send(context, "event=show&sid=" + sid);
    }

    public static void reportAlive(Context context) {
        send(context, "event=alive");
    }

    private static void send(Context context, String query) {
        final String url = context.getString(R.string.swipe_stats_url) + "?" + query;
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    // getResponseCode is what actually sends the GET; openConnection alone does
                    // not connect.
                    SwipeLog.debug(TAG, url + " -> " + connection.getResponseCode());
                } catch (IOException e) {
                    SwipeLog.error(TAG, "report failed: " + url, e);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }
}
