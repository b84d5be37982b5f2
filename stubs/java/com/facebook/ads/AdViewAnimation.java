// Part of the Facebook Audience Network stand-in: the AdView's animation; the stand-in animates
// nothing.
package com.facebook.ads;

import android.view.animation.Animation;

class AdViewAnimation extends Animation {
    final AdView adView;

    AdViewAnimation(final AdView adView) {
        this.adView = adView;
    }
}
