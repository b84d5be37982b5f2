package com.facebook.ads;

class NativeAdImpressionTrackerListener extends com.facebook.ads.a.b.ImpressionTrackerListener {

    final NativeAd a;

    NativeAdImpressionTrackerListener(final NativeAd ad) {
        this.a = ad;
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
        if (this.a.impressionListener != null) {
            this.a.impressionListener.onLoggingImpression(this.a);
        }
        if (this.a.adListener instanceof ImpressionListener
                && this.a.adListener != this.a.impressionListener) {
            ((ImpressionListener) this.a.adListener).onLoggingImpression(this.a);
        }
    }
}
