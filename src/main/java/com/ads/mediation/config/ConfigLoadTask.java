package com.ads.mediation.config;

import android.os.Handler;
import android.os.Looper;

import com.a.a.a.network.AdUtils;
import com.ads.mediation.AdRequest;

import java.util.ArrayList;

/**
 * Off the UI thread: takes the unit's config from the cache while it has not expired, otherwise
 * from the server; then tells the listener on the main looper. A failed fetch is only logged.
 */
class ConfigLoadTask implements Runnable {
	private static final String TAG = ConfigLoadTask.class.getSimpleName();
	final AdManager manager;
	final AdRequest request;
	final LoadListener listener;

	ConfigLoadTask(AdManager manager, AdRequest request, LoadListener listener) {
		this.manager = manager;
		this.request = request;
		this.listener = listener;
	}

	@Override
	public void run() {
		try {
			ArrayList ads = manager.readCachedConfig(request.getAdUnitId());
			// An empty cache, whether nothing is stored or every row has expired, triggers a
			// fetch.
			if (ads.isEmpty()) {
				ads = manager.fetchConfig(request);
			}
			// Set before the post, so onLoaded can read it through getAds.
			manager.ads = ads;
			new Handler(Looper.getMainLooper()).post(new LoadedNotifier(listener));
		} catch (Exception e) {
			// On failure the listener is never called.
			AdUtils.logErrorWithTag(TAG, "mediation config failed: " + e);
		}
	}
}
