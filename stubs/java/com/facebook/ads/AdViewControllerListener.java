// Part of the Facebook Audience Network stand-in: passes the AdView's controller events on to the
// view and its listeners.
package com.facebook.ads;

import android.view.View;

import com.facebook.ads.a.AdControllerListener;

class AdViewControllerListener extends AdControllerListener {
    final AdView adView;

    AdViewControllerListener(final AdView adView) {
        this.adView = adView;
    }

    @Override
    public void onAdLoaded(final View view) {
        this.adView.adContentView = view;
        this.adView.removeAllViews();
        com.facebook.ads.a.i.AdViewUtils.layOutAdView(this.adView.displayMetrics, view,
                this.adView.adSize);
        this.adView.addView(view);
        if (this.adView.adListener != null) {
            this.adView.adListener.onAdLoaded(this.adView);
        }
    }

    @Override
    public void onError(final AdError adError) {
        if (this.adView.adListener != null) {
            this.adView.adListener.onError(this.adView, adError);
        }
    }

    @Override
    public void onAdClicked() {
        if (this.adView.adListener != null) {
            this.adView.adListener.onAdClicked(this.adView);
        }
    }

    @Override
    public void onLoggingImpression() {
        if (this.adView.impressionListener != null) {
            this.adView.impressionListener.onLoggingImpression(this.adView);
        }
    }
}
