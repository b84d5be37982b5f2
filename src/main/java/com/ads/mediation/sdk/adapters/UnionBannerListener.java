package com.ads.mediation.sdk.adapters;

import android.os.Message;

import com.a.a.a.network.AdUtils;
import com.ads.mediation.sdk.api.BannerListener;
import com.selnenia.adsdk.AdListener;
import com.selnenia.adsdk.banner.BannerAdView;

/**
 * Forwards the union banner callbacks to the mediation listener, reporting the adapter as the
 * provider.
 */
class UnionBannerListener extends AdListener {

    final UnionAdapter owner;

    private final BannerListener listener;

    UnionBannerListener(UnionAdapter owner, BannerListener listener) {
        super();

        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onAdLoaded() {
        AdUtils.logDebugWithTag(UnionAdapter.TAG, " Banner is loaded ...");

        listener.onLoaded(owner);
        // With a listener set the banner waits to be told to show its loaded ads.
        ((BannerAdView) owner.getView()).showAd();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        AdUtils.logErrorWithTag(UnionAdapter.TAG, " Banner is failed ... " + errorCode);

        listener.onFailed(owner);
    }

    @Override
    public void onAdOpened() {
        AdUtils.logDebugWithTag(UnionAdapter.TAG, " Banner is shown ...");
    }

    @Override
    public void onAdClicked(Message msg) {
        AdUtils.logDebugWithTag(UnionAdapter.TAG, " Banner is clicked ...");

        listener.onClicked(owner);
    }

}
