package com.selnenia.adsdk.banner.widget;

import com.selnenia.adsdk.banner.TimerHost;

/**
 * The loading view's animation: its timer ticks on the UI thread and each tick moves the view on.
 */
class LoadingAnimation extends TimerHost {
    final LoadingView view;

    LoadingAnimation(LoadingView view) {
        this.view = view;
    }

    @Override
    protected void onTick() {
        // Runs on the UI thread, so the view can be touched directly.
        view.advance();
    }
}
