package com.selnenia.adsdk.banner;

import android.os.Handler;

import java.util.Timer;

/**
 * Owner of a timer whose ticks come to it on the UI thread: each run of its HandlerTimerTask sends
 * a message to the owner's handler, which calls onTick.
 */
public abstract class TimerHost {
    final Handler handler = new TickHandler(this);
    private Timer timer = null;

    /**
     * Starts ticking every period ms; does nothing while already ticking.
     */
    public void start(long period) {
        if (timer == null) {
            // A cancelled Timer cannot be scheduled again, so stop nulls it and start builds a new
            // one. A new period takes effect only after stop.
            timer = new Timer();
            timer.schedule(new HandlerTimerTask(this, handler), period, period);
        }
    }

    /**
     * Stops the timer and drops the ticks not yet handled.
     */
    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Runs even when no timer is set, and drops ticks already queued for the UI thread.
        handler.removeCallbacksAndMessages(null);
    }

    protected abstract void onTick();
}
