/*
 * getInstance keeps one loader, bound to the application context. load reads the whole raw
 * resource as one string and parses it as a JSON object. It copies left_side, right_side and
 * ad_column, each false when missing, and the block_list strings into SwipePrefs, so
 * SwipePrefs.init must have run first. A read or parse error is logged and leaves the previous
 * settings in place.
 */
package com.elvodex.util;

import android.content.Context;

import com.elvodex.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Reads res/raw/swipe_settings.json (sides, ad column, block list) into SwipePrefs.
 */
public class SwipeConfigLoader {

    private static final String TAG = "SwipeConfigLoader";

    private static SwipeConfigLoader instance;

    private Context context;

    private SwipeConfigLoader(Context context) {
        this.context = context;
    }

    public static SwipeConfigLoader getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the singleton from holding on to the caller's
            // activity.
            instance = new SwipeConfigLoader(context.getApplicationContext());
        }
        return instance;
    }

    public void load() {
        try (InputStream in = context.getResources().openRawResource(R.raw.swipe_settings)) {
            // The \A delimiter matches only the start of input, so next returns the whole file as
            // one token.
            JSONObject settings = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            List<String> blocked = new ArrayList<>();
            JSONArray packages = settings.optJSONArray("block_list");
            // A missing block_list gives an empty list rather than null.
            for (int i = 0; packages != null && i < packages.length(); i++) {
                blocked.add(packages.getString(i));
            }
            SwipePrefs.getInstance().setSettings(settings.optBoolean("left_side"),
                    settings.optBoolean("right_side"), settings.optBoolean("ad_column"), blocked);
        } catch (IOException | JSONException e) {
            SwipeLog.error(TAG, "load settings", e);
        }
    }
}
