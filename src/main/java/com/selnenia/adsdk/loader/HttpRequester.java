/*
 * Runs one HTTP GET on the calling thread, calling onStart first and then relaying the outcome to
 * a LoadCallback through a LoadCallbackAdapter.
 */
package com.selnenia.adsdk.loader;

import java.util.List;

public class HttpRequester {
	private static final LoadCallback defaultCallback = new NullLoadCallback();

	public HttpRequester() {
	}

	public void execute(String url, List headers, List params, int timeout, String tag, LoadCallback callback) {
		// A null callback is replaced by a shared NullLoadCallback so later calls need no null
		// checks.
		callback = callback == null ? defaultCallback : callback;
		try {
			callback.onStart();
			LoadCallbackAdapter listener = new LoadCallbackAdapter(this, callback, tag);
			HttpClient.fetch(url, headers, timeout, listener);
		} catch (Exception e) {
			callback.onError(e);
		}
	}
}
