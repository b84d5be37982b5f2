package com.selnenia.adsdk.config;

import android.content.Context;

import com.selnenia.adsdk.AdUtils;
import com.selnenia.adsdk.utils.HttpUtils;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Worker of AdRequester: downloads the config, keeps it when it is a JSON object, then posts the
 * listener's onSuccess to the UI thread. A failure is only logged.
 */
class ConfigFetchTask implements Runnable {
    final AdRequester requester;
    final URL url;
    final RequestListener listener;

    ConfigFetchTask(AdRequester requester, URL url, RequestListener listener) {
        this.requester = requester;
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) url.openConnection();
            // Allows 15 seconds for connecting and 15 for every read.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            String json = HttpUtils.readBody(conn);
            // Throws JSONException unless the answer is a JSON object.
            new JSONObject(json);
            // commit writes before the post below, so ConfigReader finds the new config by the
            // time onSuccess runs.
            requester.context.getSharedPreferences(ConfigReader.PREFERENCES, Context.MODE_PRIVATE)
                    .edit().putString(ConfigReader.KEY_CONFIG, json).commit();
            if (listener != null) {
                requester.handler.post(new ConfigLoadedRunnable(listener));
            }
        } catch (Exception e) {
            // On any failure the listener is not called and the stored config stays as it was.
            AdUtils.log("AD_SDK", "config request failed: " + url + " " + e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
