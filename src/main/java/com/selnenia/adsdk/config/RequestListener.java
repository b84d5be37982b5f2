package com.selnenia.adsdk.config;

/**
 * Told on the UI thread when AdRequester has fetched and stored the SDK config.
 */
public interface RequestListener {
    /**
     * Not called on failure, since ConfigFetchTask only logs it.
     */
    void onSuccess();
}
