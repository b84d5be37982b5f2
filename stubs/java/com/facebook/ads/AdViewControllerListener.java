// Part of the Facebook Audience Network stand-in: passes the AdView's controller events on to the
// view and its listeners.
package com.facebook.ads;

import android.view.View;

import com.facebook.ads.a.AdControllerListener;

class AdViewControllerListener extends AdControllerListener {
    final AdView a;

    AdViewControllerListener(final AdView adView) {
        this.a = adView;
    }

    @Override
    public void onAdLoaded(final View view) {
        this.a.adContentView = view;
        this.a.removeAllViews();
        com.facebook.ads.a.i.AdViewUtils.layOutAdView(this.a.displayMetrics, view, this.a.adSize);
        this.a.addView(view);
        if (this.a.adListener != null) {
            this.a.adListener.onAdLoaded(this.a);
        }
    }

    @Override
    public void onError(final AdError adError) {
        if (this.a.adListener != null) {
            this.a.adListener.onError(this.a, adError);
        }
    }

    @Override
    public void onAdClicked() {
        if (this.a.adListener != null) {
            this.a.adListener.onAdClicked(this.a);
        }
    }

    @Override
    public void onLoggingImpression() {
        if (this.a.impressionListener != null) {
            this.a.impressionListener.onLoggingImpression(this.a);
        }
    }
}
