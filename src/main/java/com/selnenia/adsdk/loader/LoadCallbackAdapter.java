/*
 * Translates HttpClient results into LoadCallback calls, attaching the request tag to successful
 * responses.
 */
package com.selnenia.adsdk.loader;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

class LoadCallbackAdapter implements HttpResponseListener {
	final HttpRequester requester;
	private final LoadCallback callback;
	private final String tag;

	LoadCallbackAdapter(HttpRequester requester, LoadCallback callback, String tag) {
		this.requester = requester;
		this.callback = callback;
		this.tag = tag;
	}

	@Override
	public void onErrorStatus(int statusCode, Map headers) {
		// A non-200 status becomes an IOException whose message reads, for example, HTTP 404.
		callback.onError(new IOException("HTTP " + statusCode));
	}

	@Override
	public void onException(Exception e) {
		callback.onError(e);
	}

	@Override
	public void onSuccess(Map headers, InputStream inputStream, int contentLength) {
		callback.onResponse(headers, inputStream, contentLength, tag);
		// onFinish runs only after a successful onResponse; if onResponse throws, HttpClient
		// routes the exception to onException and onFinish is skipped.
		callback.onFinish();
	}
}
