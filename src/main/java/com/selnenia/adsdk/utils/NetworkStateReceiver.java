package com.selnenia.adsdk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * Receives connectivity changes and tells the listener whether a network is connected.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

	NetworkListener listener;

	public void setListener(NetworkListener listener) {
		this.listener = listener;
	}

	/**
	 * Registers this receiver for connectivity changes.
	 */
	public void register(Context context) {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		context.registerReceiver(this, filter);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (listener == null) {
			return;
		}
		if (NetworkUtils.isConnected(context)) {
			listener.onAvailable();
		} else {
			listener.onUnavailable();
		}
	}
}
