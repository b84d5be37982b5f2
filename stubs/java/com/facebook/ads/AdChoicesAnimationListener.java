// Part of the Facebook Audience Network stand-in: after the AdChoices view expanded, collapses it
// again three seconds later.
package com.facebook.ads;

import android.view.animation.Animation;

class AdChoicesAnimationListener implements Animation.AnimationListener {
    final AdChoicesView adChoicesView;
    final int expandedWidth;
    final int collapsedWidth;

    AdChoicesAnimationListener(final AdChoicesView adChoicesView, final int expandedWidth,
            final int collapsedWidth) {
        this.adChoicesView = adChoicesView;
        this.expandedWidth = expandedWidth;
        this.collapsedWidth = collapsedWidth;
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        final Animation collapse = new AdChoicesAnimation(this.adChoicesView, this.expandedWidth,
                this.collapsedWidth);
        collapse.setDuration(300L);
        collapse.setStartOffset(3000L);
        collapse.setFillAfter(true);
        this.adChoicesView.expanded = false;
        this.adChoicesView.startAnimation(collapse);
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }
}
