// Part of the Facebook Audience Network stand-in: touch on the AdChoices view; the first touch
// expands it to show its label.
package com.facebook.ads;

import android.view.MotionEvent;
import android.view.View;

class AdChoicesTouchListener implements View.OnTouchListener {
    final AdChoicesView adChoicesView;

    AdChoicesTouchListener(final AdChoicesView adChoicesView) {
        this.adChoicesView = adChoicesView;
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && !this.adChoicesView.expanded) {
            this.adChoicesView.expand();
        }
        return true;
    }
}
