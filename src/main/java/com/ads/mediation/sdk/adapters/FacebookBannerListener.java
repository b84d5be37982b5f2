/*
 * Forwards the Facebook banner's load, error and click callbacks to a BannerListener, naming the
 * owning adapter as the provider. onClosed is not called from this class.
 */
package com.ads.mediation.sdk.adapters;

import com.ads.mediation.sdk.api.BannerListener;
import com.a.a.a.network.AdUtils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

class FacebookBannerListener implements AdListener {

    final FacebookAdapter owner;

    private final BannerListener listener;

    FacebookBannerListener(FacebookAdapter owner, BannerListener listener) {
        super();

        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        AdUtils.logDebugWithTag(FacebookAdapter.TAG, " Banner is loaded ...");

        listener.onLoaded(owner);

    }

    @Override
    public void onError(Ad ad, AdError adError) {
        AdUtils.logDebugWithTag(FacebookAdapter.TAG, " Banner is failed ...");
        // Only the SDK's error message is logged; the listener gets onFailed with the provider
        // alone.
        AdUtils.logErrorWithTag(FacebookAdapter.TAG, adError.getErrorMessage());

        listener.onFailed(owner);

    }

    @Override
    public void onAdClicked(Ad ad) {

        AdUtils.logDebugWithTag(FacebookAdapter.TAG, " Banner is clicked ...");

        listener.onClicked(owner);

    }
}
