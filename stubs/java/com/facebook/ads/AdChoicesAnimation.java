// Part of the Facebook Audience Network stand-in: animates the AdChoices view's width, the label
// taking the space beyond the icon.
package com.facebook.ads;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class AdChoicesAnimation extends Animation {
    final AdChoicesView a;
    final int b;
    final int c;

    AdChoicesAnimation(final AdChoicesView adChoicesView, final int fromWidth, final int toWidth) {
        this.a = adChoicesView;
        this.b = fromWidth;
        this.c = toWidth;
    }

    @Override
    protected void applyTransformation(final float interpolatedTime, final Transformation t) {
        final int width = (int) (this.b + (this.c - this.b) * interpolatedTime);
        this.a.getLayoutParams().width = width;
        this.a.requestLayout();
        this.a.e.getLayoutParams().width = width - Math.min(this.b, this.c);
        this.a.e.requestLayout();
    }
}
