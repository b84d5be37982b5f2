/*
 * Queued wrapper that holds one request's arguments until a worker runs it. It then hands them to
 * the HttpRequester shared by all ResourceLoader instances, so the request runs on the worker
 * thread.
 */
package com.selnenia.adsdk.loader;

import java.util.List;

class LoadTask implements Task {
	final ResourceLoader owner;
	private final String url;
	private final List headers;
	private final List params;
	private final int timeout;
	private final String tag;
	private final LoadCallback callback;

	LoadTask(ResourceLoader owner, String url, List headers, List params, int timeout, String tag, LoadCallback callback) {
		this.owner = owner;
		this.url = url;
		this.headers = headers;
		this.params = params;
		this.timeout = timeout;
		this.tag = tag;
		this.callback = callback;
	}

	@Override
	public void execute() {
		ResourceLoader.requester.execute(url, headers, params, timeout, tag, callback);
	}
}
