// Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdListener): ad events, empty by
// default.
package com.google.android.gms.ads;

public abstract class AdListener {
    /**
     * The ad was loaded.
     */
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    /**
     * The ad was opened (a banner tapped, an interstitial shown).
     */
    public void onAdOpened() {
    }

    /**
     * The opened ad was closed.
     */
    public void onAdClosed() {
    }

    /**
     * The user left the application through the ad.
     */
    public void onAdLeftApplication() {
    }
}
