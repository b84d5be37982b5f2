// Part of the Facebook Audience Network stand-in: after the AdChoices view expanded, collapses it
// again three seconds later.
package com.facebook.ads;

import android.view.animation.Animation;

class AdChoicesAnimationListener implements Animation.AnimationListener {
    final AdChoicesView a;
    final int b;
    final int c;

    AdChoicesAnimationListener(final AdChoicesView adChoicesView, final int expandedWidth,
            final int collapsedWidth) {
        this.a = adChoicesView;
        this.b = expandedWidth;
        this.c = collapsedWidth;
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        final Animation collapse = new AdChoicesAnimation(this.a, this.b, this.c);
        collapse.setDuration(300L);
        collapse.setStartOffset(3000L);
        collapse.setFillAfter(true);
        this.a.d = false;
        this.a.startAnimation(collapse);
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }
}
