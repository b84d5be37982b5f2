/*
 * Each run posts an empty message to the stored handler, so the timed work runs on that handler's
 * thread.
 */
package com.selnenia.adsdk.banner;

import android.os.Handler;

import java.util.TimerTask;

class HandlerTimerTask extends TimerTask {
	final TimerHost host;
	Handler handler;

	public HandlerTimerTask(TimerHost timerHost, Handler handler) {
		super();
		host = timerHost;
		this.handler = handler;
	}

	@Override
	public void run() {
		handler.sendMessage(handler.obtainMessage());
	}
}
