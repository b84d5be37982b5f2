package com.ads.mediation.sdk.adapters;

import com.ads.mediation.sdk.api.InterstitialListener;
import com.selnenia.adsdk.a_2;

/**
 * It overrides nothing, so the interstitial listener receives no events.
 */
class UnionInterstitialListener extends a_2 {
    final UnionAdapter owner;

    private final InterstitialListener listener;

    UnionInterstitialListener(UnionAdapter owner, InterstitialListener listener) {
        super();
        this.owner = owner;
        this.listener = listener;
    }

}
