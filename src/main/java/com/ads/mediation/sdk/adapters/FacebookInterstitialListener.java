/*
 * Forwards the Facebook interstitial callbacks to an InterstitialListener, naming the owning
 * adapter as the provider. Load, error and click map to the matching events. The SDK's displayed
 * callback becomes onImpression, and its dismissed callback becomes onClosed.
 */
package com.ads.mediation.sdk.adapters;

import com.ads.mediation.sdk.api.InterstitialListener;
import com.a.a.a.network.AdUtils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class FacebookInterstitialListener implements InterstitialAdListener {

    final FacebookAdapter owner;

    private final InterstitialListener listener;

    FacebookInterstitialListener(FacebookAdapter owner, InterstitialListener listener) {
        super();

        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onAdLoaded(Ad ad) {

        AdUtils.logDebugWithTag(FacebookAdapter.TAG, " Interstitial Ad is loaded ...");

        listener.onLoaded(owner);

    }

    @Override
    public void onError(Ad ad, AdError adError) {

        AdUtils.logDebugWithTag(FacebookAdapter.TAG, " Interstitial Ad is failed ...");
        // The SDK error message goes to the log; onFailed receives only the provider.
        AdUtils.logErrorWithTag(FacebookAdapter.TAG, adError.getErrorMessage());

        listener.onFailed(owner);

    }

    @Override
    public void onAdClicked(Ad ad) {

        AdUtils.logDebugWithTag(FacebookAdapter.TAG, " Interstitial Ad is clicked ...");

        listener.onClicked(owner);

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

        AdUtils.logDebugWithTag(FacebookAdapter.TAG, " Interstitial Ad is displaied ...");

        // The impression is counted when the SDK reports the interstitial as displayed, not when
        // show is called.
        listener.onImpression(owner);

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        AdUtils.logDebugWithTag(FacebookAdapter.TAG, " Interstitial Ad is dismissed ...");

        // Dismissal of the full-screen ad is what the mediation layer sees as closed.
        listener.onClosed(owner);

    }
}
