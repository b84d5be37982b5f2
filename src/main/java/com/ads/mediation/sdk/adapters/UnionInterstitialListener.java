package com.ads.mediation.sdk.adapters;

import android.os.Message;

import com.a.a.a.network.AdUtils;
import com.ads.mediation.sdk.api.InterstitialListener;
import com.selnenia.adsdk.AdListener;

/**
 * Forwards the union picture ad callbacks to the mediation listener, reporting the adapter as the
 * provider.
 */
class UnionInterstitialListener extends AdListener {
    final UnionAdapter owner;

    private final InterstitialListener listener;

    UnionInterstitialListener(UnionAdapter owner, InterstitialListener listener) {
        super();
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onAdLoaded() {
        AdUtils.logDebugWithTag(UnionAdapter.TAG, " Interstitial Ad is loaded ...");

        listener.onLoaded(owner);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        AdUtils.logErrorWithTag(UnionAdapter.TAG, " Interstitial Ad is failed ... " + errorCode);

        listener.onFailed(owner);
    }

    @Override
    public void onAdPlay(Message msg) {
        AdUtils.logDebugWithTag(UnionAdapter.TAG, " Interstitial Ad is displayed ...");

        // The picture view reports each ad it displays; it has no open callback of its own.
        listener.onImpression(owner);
    }

    @Override
    public void onAdClicked(Message msg) {
        AdUtils.logDebugWithTag(UnionAdapter.TAG, " Interstitial Ad is clicked ...");

        listener.onClicked(owner);
    }

}
