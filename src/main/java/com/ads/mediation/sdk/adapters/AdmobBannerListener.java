/*
 * Bridges the callbacks of the SDK banner view to a BannerListener. Each forwarded event passes
 * the owning adapter as the provider, so the mediation layer can tell which network answered.
 */
package com.ads.mediation.sdk.adapters;

import com.ads.mediation.sdk.api.BannerListener;
import com.a.a.a.network.AdUtils;
import com.google.android.gms.ads.AdListener;

class AdmobBannerListener extends AdListener {

    final AdmobAdapter owner;

    private final BannerListener listener;

    AdmobBannerListener(AdmobAdapter owner, BannerListener listener) {
        super();

        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();

        AdUtils.logDebugWithTag(AdmobAdapter.TAG, " Banner is loaded ...");

        listener.onLoaded(owner);
    }

    @Override
    public void onAdFailedToLoad(int error) {
        super.onAdFailedToLoad(error);
        AdUtils.logErrorWithTag(AdmobAdapter.TAG, " Banner is failed ...");
        // The numeric SDK error code is only logged; onFailed carries nothing but the provider.
        AdUtils.logErrorWithTag(AdmobAdapter.TAG, "" + error);

        listener.onFailed(owner);
    }


    /**
     * The SDK opens a banner ad when the user taps it, so opening is forwarded as a click.
     */
    @Override
    public void onAdOpened() {
        AdUtils.logErrorWithTag(AdmobAdapter.TAG, " Banner is clicked(opened) ...");
        super.onAdOpened();

        listener.onClicked(owner);
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();

        AdUtils.logErrorWithTag(AdmobAdapter.TAG, " Banner is closed ...");

        // Closing after the opened ad is dismissed becomes onClosed.
        listener.onClosed(owner);
    }
}
