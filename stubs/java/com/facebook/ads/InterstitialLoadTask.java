// Part of the Facebook Audience Network stand-in: delivers an interstitial load result.
package com.facebook.ads;

class InterstitialLoadTask implements Runnable {
    final InterstitialAd ad;

    InterstitialLoadTask(final InterstitialAd ad) {
        this.ad = ad;
    }

    @Override
    public void run() {
        if (this.ad.placementId.length() > 0) {
            this.ad.loaded = true;
            this.ad.listener.onAdLoaded(this.ad);
        } else {
            this.ad.listener.onError(this.ad, AdError.NO_FILL);
        }
    }
}
