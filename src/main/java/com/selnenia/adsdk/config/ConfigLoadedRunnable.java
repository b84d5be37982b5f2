package com.selnenia.adsdk.config;

/**
 * Calls the listener's onSuccess on the UI thread.
 */
class ConfigLoadedRunnable implements Runnable {
    final RequestListener listener;

    ConfigLoadedRunnable(RequestListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Posted to the requester's main-looper handler, so this runs on the UI thread.
        listener.onSuccess();
    }
}
