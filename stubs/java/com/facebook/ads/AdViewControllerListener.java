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
        this.a.i = view;
        this.a.removeAllViews();
        com.facebook.ads.a.i.AdViewUtils.layOutAdView(this.a.b, view, this.a.c);
        this.a.addView(view);
        if (this.a.g != null) {
            this.a.g.onAdLoaded(this.a);
        }
    }

    @Override
    public void onError(final AdError adError) {
        if (this.a.g != null) {
            this.a.g.onError(this.a, adError);
        }
    }

    @Override
    public void onAdClicked() {
        if (this.a.g != null) {
            this.a.g.onAdClicked(this.a);
        }
    }

    @Override
    public void onLoggingImpression() {
        if (this.a.h != null) {
            this.a.h.onLoggingImpression(this.a);
        }
    }
}
