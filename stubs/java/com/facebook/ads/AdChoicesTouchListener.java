// Part of the Facebook Audience Network stand-in: touch on the AdChoices view; the first touch
// expands it to show its label.
package com.facebook.ads;

import android.view.MotionEvent;
import android.view.View;

class AdChoicesTouchListener implements View.OnTouchListener {
    final AdChoicesView a;

    AdChoicesTouchListener(final AdChoicesView adChoicesView) {
        this.a = adChoicesView;
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && !this.a.d) {
            this.a.expand();
        }
        return true;
    }
}
