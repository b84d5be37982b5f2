package com.facebook.ads;

/**
 * Passes impression events to the ad's listeners. The other two callbacks are empty, and a()
 * returns false.
 */
class NativeAdImpressionTrackerListener extends com.facebook.ads.a.b.ImpressionTrackerListener {

    final NativeAd nativeAd;

    NativeAdImpressionTrackerListener(final NativeAd ad) {
        this.nativeAd = ad;
    }

    @Override
    public void c() {
    }

    @Override
    public boolean a() {
        return false;
    }

    /**
     * Notifies the impression listener, then the ad listener as well when it is an
     * ImpressionListener distinct from the first, so the same listener is not called twice.
     */
    @Override
    public void onLoggingImpression() {
        // Both listeners are read from the ad at call time, so listeners set after this tracker
        // was created still get the event.
        if (this.nativeAd.impressionListener != null) {
            this.nativeAd.impressionListener.onLoggingImpression(this.nativeAd);
        }
        if (this.nativeAd.adListener instanceof ImpressionListener
                && this.nativeAd.adListener != this.nativeAd.impressionListener) {
            ((ImpressionListener) this.nativeAd.adListener).onLoggingImpression(this.nativeAd);
        }
    }
}
