/*
 * Queries the lookup server over HTTP, saves the JSON answer under the number, then reads it back
 * and shows the card; any failure returns false so the next link tries.
 */
package renrelix.processor;

import android.content.Context;

import com.renrelix.fsdk.R;
import com.renrelix.fsdk.ad.guide.GuideManager;
import com.renrelix.fsdk.main.RenreLixSDKHelper;
import com.renrelix.fsdk.main.RequestParams;
import com.renrelix.fsdk.provider.NumberInfoProvider;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/**
 * Second link: asks the lookup server and stores its answer in the local store. A number the
 * server does not know (or a failed request) goes on to the next link.
 */
public final class NumberCheckProcessor extends CallProcessor {

    public NumberCheckProcessor(GuideManager guide) {
        super(guide);
    }

    @Override
    protected final boolean handle(String number, boolean missed) {
        Context context = RenreLixSDKHelper.getContext();
        String query = RequestParams.getQueryString();
        // Before init there is no context, and without query parameters no request is built, so
        // the number passes on untouched.
        if (context == null || query == null) {
            return false;
        }
        HttpURLConnection connection = null;
        try {
            // The number is URL-encoded so characters such as a leading plus survive in the query
            // string.
            URL url = new URL(context.getString(R.string.renrelix_lookup_url) + query
                    + "&num=" + URLEncoder.encode(number, "utf-8") + "&did=" + RequestParams.deviceIdentifier);
            connection = (HttpURLConnection) url.openConnection();
            // Ten seconds each for connecting and reading bound how long the chain waits here.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Any status other than 200 passes the number on without storing anything.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream in = connection.getInputStream();
            // The \A delimiter reads the whole body as one token; an empty body or text that is
            // not a JSON object throws, which the catch turns into false.
            NumberInfoProvider.put(number, new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Reads back from the store rather than using the JSON directly, so the card shows the
        // stored form; a null result still reaches showCard, which accepts it.
        showCard(number, NumberInfoProvider.query(number), missed);
        return true;
    }
}
