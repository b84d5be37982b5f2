package com.selnenia.adsdk.loader;

import com.selnenia.adsdk.event.Event;
import com.selnenia.adsdk.event.EventListener;

/**
 * Hands the finish or failure event of one path to its ProgressListener, once.
 */
class ResourceEventListener implements EventListener {
	final ResourceCache cache;
	private final String url;
	private final ProgressListener listener;

	ResourceEventListener(ResourceCache cache, String url, ProgressListener listener) {
		this.cache = cache;
		this.url = url;
		this.listener = listener;
	}

	@Override
	public void onEvent(String key, Event e) {
		// Every listener on the bus sees every event; only the one for this path acts, and removes
		// itself first so it answers once.
		if (url.equals(e.get("path"))) {
			cache.eventBus.removeListener(this);
			int code = ((Integer) e.get("code")).intValue();
			if (ResourceCache.ACTION_FINISH.equals(key)) {
				listener.onResult(e.get("resource"), code);
			} else {
				// A failure leaves the view as it is and only reports the state.
				listener.onStateChanged(code);
			}
		}
	}
}
