/*
 * Logs each banner impression the Facebook SDK reports, without passing it on to any mediation
 * listener.
 */
package com.ads.mediation.sdk.adapters;

import com.a.a.a.network.AdUtils;
import com.facebook.ads.Ad;
import com.facebook.ads.ImpressionListener;

class FacebookImpressionListener implements ImpressionListener {

    final FacebookAdapter owner;

    FacebookImpressionListener(FacebookAdapter owner) {
        super();

        this.owner = owner;
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        AdUtils.logDebugWithTag(FacebookAdapter.TAG, ad.toString());
    }
}
