package com.selnenia.adsdk.banner;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Handler of a TimerHost on the main thread: every message is one tick.
 */
class TickHandler extends Handler {
    final TimerHost host;

    TickHandler(TimerHost host) {
        // Bound to the main looper, so onTick runs on the UI thread whichever thread sends the
        // message.
        super(Looper.getMainLooper());
        this.host = host;
    }

    @Override
    public void handleMessage(Message msg) {
        host.onTick();
    }
}
