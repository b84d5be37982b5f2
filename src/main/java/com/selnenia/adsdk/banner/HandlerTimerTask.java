package com.selnenia.adsdk.banner;

import android.os.Handler;

import java.util.TimerTask;

/**
 * Timer task that hops to the Handler's thread by posting an empty message on each run.
 */
class HandlerTimerTask extends TimerTask {
	final TimerHost host;
	Handler _handler;

	public HandlerTimerTask(TimerHost timerHost, Handler handler) {
		super();
		host = timerHost;
		_handler = handler;
	}

	@Override
	public void run() {
		_handler.sendMessage(_handler.obtainMessage());
	}
}
