package com.ads.mediation.config;

/**
 * Told on the main thread once the manager holds the ad unit's mediation config.
 */
public interface LoadListener {

	/**
	 * Not called when the config load fails.
	 */
	void onLoaded();
}
