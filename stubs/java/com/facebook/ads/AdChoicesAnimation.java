// Part of the Facebook Audience Network stand-in: animates the AdChoices view's width, the label
// taking the space beyond the icon.
package com.facebook.ads;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class AdChoicesAnimation extends Animation {
    final AdChoicesView adChoicesView;
    final int fromWidth;
    final int toWidth;

    AdChoicesAnimation(final AdChoicesView adChoicesView, final int fromWidth, final int toWidth) {
        this.adChoicesView = adChoicesView;
        this.fromWidth = fromWidth;
        this.toWidth = toWidth;
    }

    @Override
    protected void applyTransformation(final float interpolatedTime, final Transformation t) {
        final int width = (int) (this.fromWidth
                + (this.toWidth - this.fromWidth) * interpolatedTime);
        this.adChoicesView.getLayoutParams().width = width;
        this.adChoicesView.requestLayout();
        this.adChoicesView.label.getLayoutParams().width = width
                - Math.min(this.fromWidth, this.toWidth);
        this.adChoicesView.label.requestLayout();
    }
}
