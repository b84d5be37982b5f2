package com.selnenia.adsdk.config;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.selnenia.adsdk.AdRequest;
import com.selnenia.adsdk.ServerUrls;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Fetches the SDK config from the SDK server on a worker thread, stores it for ConfigReader and
 * then tells the listener on the UI thread.
 */
public class AdRequester {
    private static AdRequester instance = null;

    final Context context;
    final Handler handler = new Handler(Looper.getMainLooper());
    RequestListener listener;

    AdRequester(Context context) {
        // Holds the application context so the singleton keeps no activity alive.
        this.context = context.getApplicationContext();
    }

    /**
     * One requester per application.
     */
    public static AdRequester getInstance(Context context) {
        // A different application context replaces the requester and drops its listener.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new AdRequester(context);
        }
        return instance;
    }

    public void setListener(RequestListener listener) {
        this.listener = listener;
    }

    /**
     * GET baseUrl/sdk.config?pub=..&packageName=..; the answer is a JSON object of config keys.
     */
    public void request(AdRequest adRequest) throws MalformedURLException, AdException {
        // isEmpty covers null too, and the check runs before any thread starts.
        if (TextUtils.isEmpty(adRequest.getPub())) {
            throw new AdException("No pub id in the request");
        }
        URL url = new URL(ServerUrls.baseUrl + "/sdk.config?pub=" + Uri.encode(adRequest.getPub())
                + "&packageName=" + Uri.encode(context.getPackageName()));
        // The listener is taken now, so a later setListener leaves this fetch untouched. Every
        // call starts its own thread.
        new Thread(new ConfigFetchTask(this, url, listener)).start();
    }
}
