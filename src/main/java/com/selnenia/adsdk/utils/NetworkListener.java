package com.selnenia.adsdk.utils;

/**
 * Told by NetworkStateReceiver whether a network is available.
 */
public interface NetworkListener {

	/**
	 * Called after a connectivity broadcast when the active network is connected.
	 */
	void onAvailable();

	/**
	 * Called after a connectivity broadcast when no active network is connected.
	 */
	void onUnavailable();
}
