// Stand-in for the Facebook Audience Network library (com.facebook.ads.AdListener).
package com.facebook.ads;

public interface AdListener {
    /**
     * The ad was loaded.
     */
    void a(Ad ad);

    void onError(Ad ad, AdError adError);

    /**
     * The ad was clicked.
     */
    void b(Ad ad);
}
