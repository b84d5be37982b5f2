package com.selnenia.adsdk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives connectivity changes and tells the listener whether a network is connected.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

	NetworkListener listener;

	public void setListener(NetworkListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// With no listener set, a broadcast is dropped and connectivity is not queried.
		if (listener == null) {
			return;
		}
		// The state is read fresh from ConnectivityManager, not from the intent, so any broadcast
		// leads to a current check.
		if (NetworkUtils.isConnected(context)) {
			listener.onAvailable();
		} else {
			listener.onUnavailable();
		}
	}
}
