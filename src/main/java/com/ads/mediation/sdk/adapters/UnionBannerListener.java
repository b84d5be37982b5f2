package com.ads.mediation.sdk.adapters;

import com.ads.mediation.sdk.api.BannerListener;
import com.selnenia.adsdk.a_2;

/**
 * It overrides no callbacks, so nothing reaches the banner listener.
 */
class UnionBannerListener extends a_2 {

    final UnionAdapter owner;

    private final BannerListener listener;

    UnionBannerListener(UnionAdapter owner, BannerListener listener) {
        super();

        this.owner = owner;
        this.listener = listener;
    }

}
