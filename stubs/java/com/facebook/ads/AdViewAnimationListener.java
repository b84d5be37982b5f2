// Part of the Facebook Audience Network stand-in: listener of the AdView's animation; the stand-in
// does nothing on its events.
package com.facebook.ads;

import android.view.animation.Animation;

class AdViewAnimationListener implements Animation.AnimationListener {
    final AdView adView;

    AdViewAnimationListener(final AdView adView) {
        this.adView = adView;
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }
}
