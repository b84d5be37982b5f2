package com.selnenia.adsdk.config;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Reads the SDK config that AdRequester stored.
 */
public class ConfigReader {
    static final String PREFERENCES = "com_selnenia_adsdk_config";
    static final String KEY_CONFIG = "config";

    /**
     * The stored config as key to string value, or null when none is stored.
     */
    public static HashMap read(Context context) {
        String json = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .getString(KEY_CONFIG, null);
        if (json == null) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(json);
            HashMap config = new HashMap();
            Iterator keys = obj.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                // optString turns every value into text: {"ads_quantity":3} gives "3".
                config.put(key, obj.optString(key));
            }
            return config;
        } catch (JSONException e) {
            // Unparseable stored text gives null, the same as nothing stored.
            e.printStackTrace();
            return null;
        }
    }
}
