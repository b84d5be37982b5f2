// Part of the Facebook Audience Network stand-in (com.facebook.ads.n): the AdView's animation; the
// stand-in animates nothing.
package com.facebook.ads;

import android.view.animation.Animation;

class n extends Animation {
    final AdView a;

    n(final AdView adView) {
        this.a = adView;
    }
}
