package com.ads.mediation.config;

/**
 * Posted to the main looper to tell the listener that the config is ready.
 */
class LoadedNotifier implements Runnable {
	final LoadListener listener;

	LoadedNotifier(LoadListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		// Runs on the main thread, after the manager's ads were set.
		listener.onLoaded();
	}
}
