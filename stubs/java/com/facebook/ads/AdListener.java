// Stand-in for the Facebook Audience Network library (com.facebook.ads.AdListener).
package com.facebook.ads;

public interface AdListener {
    /**
     * The ad was loaded.
     */
    void onAdLoaded(Ad ad);

    void onError(Ad ad, AdError adError);

    /**
     * The ad was clicked.
     */
    void onAdClicked(Ad ad);
}
