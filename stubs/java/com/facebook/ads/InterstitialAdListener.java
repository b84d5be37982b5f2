// Stand-in for the Facebook Audience Network library (com.facebook.ads.InterstitialAdListener).
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    /**
     * The interstitial was displayed.
     */
    void onInterstitialDisplayed(Ad ad);

    /**
     * The interstitial was dismissed.
     */
    void onInterstitialDismissed(Ad ad);
}
