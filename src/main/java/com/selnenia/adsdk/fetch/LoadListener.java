/*
 * Callback for ad loaders; onProgress receives 1 for each stored ad.
 */
package com.selnenia.adsdk.fetch;

public interface LoadListener {
    void onProgress(int progress);
}
