// Part of the Google Mobile Ads stand-in: delivers an interstitial load result.
package com.google.android.gms.ads;

class InterstitialLoadTask implements Runnable {
    final InterstitialAd ad;

    InterstitialLoadTask(InterstitialAd ad) {
        this.ad = ad;
    }

    @Override
    public void run() {
        if (ad.adUnitId.length() > 0) {
            ad.loaded = true;
            ad.listener.onAdLoaded();
        } else {
            // 1: invalid request, as the real library answers a request without an ad unit id
            ad.listener.onAdFailedToLoad(1);
        }
    }
}
