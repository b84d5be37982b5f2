/*
 * Bridges interstitial callbacks of the Google Mobile Ads SDK to an InterstitialListener, passing
 * the owning adapter as the provider. Load, failure, close and leaving the app are forwarded.
 * Opening is only logged, because AdmobAdapter.show reports the impression itself.
 */
package com.ads.mediation.sdk.adapters;

import com.ads.mediation.sdk.api.InterstitialListener;
import com.a.a.a.network.AdUtils;
import com.google.android.gms.ads.AdListener;

class AdmobInterstitialListener extends AdListener {

    final AdmobAdapter owner;

    private final InterstitialListener listener;

    AdmobInterstitialListener(AdmobAdapter owner, InterstitialListener listener) {
        super();

        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        AdUtils.logDebugWithTag(AdmobAdapter.TAG, " Interstitial Ad is loaded ...");

        listener.onLoaded(owner);
    }

    @Override
    public void onAdFailedToLoad(int error) {
        super.onAdFailedToLoad(error);
        AdUtils.logErrorWithTag(AdmobAdapter.TAG, " Interstitial Ad is failed ...");
        // The error code is logged only; the listener learns just that this provider failed.
        AdUtils.logErrorWithTag(AdmobAdapter.TAG, "" + error);

        listener.onFailed(owner);
    }


    /**
     * Only logs: AdmobAdapter.show has already called onImpression, so forwarding here would
     * report the same display twice.
     */
    @Override
    public void onAdOpened() {
        AdUtils.logDebugWithTag(AdmobAdapter.TAG, " Interstitial Ad is Opened ...");
        super.onAdOpened();
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        AdUtils.logDebugWithTag(AdmobAdapter.TAG, "Interstitial Ad is closed ...");

        listener.onClosed(owner);
    }

    @Override
    public void onAdLeftApplication() {
        super.onAdLeftApplication();
        AdUtils.logDebugWithTag(AdmobAdapter.TAG, " Interstitial Ad is LeftApplication ...");

        // Leaving the application is reported as a click
        listener.onClicked(owner);
    }

}
