// Part of the Facebook Audience Network stand-in (com.facebook.ads.o): listener of the AdView's
// animation; the stand-in does nothing on its events.
package com.facebook.ads;

import android.view.animation.Animation;

class o implements Animation.AnimationListener {
    final AdView a;

    o(final AdView adView) {
        this.a = adView;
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
