/*
 * Queues HTTP load requests as LoadTask objects on its own TaskExecutor; requests run on the
 * executor's worker threads once start has been called.
 */
package com.selnenia.adsdk.loader;

import java.io.Serializable;
import java.util.List;

/**
 * 资源加载器
 * 
 * 
 */
public class ResourceLoader implements Serializable {
	static final HttpRequester requester = new HttpRequester();
	private TaskExecutor executor = null;

	public ResourceLoader(int initialThreads, int maxThreads) {
		executor = new TaskExecutor();
		// Only negative values fall back, to 1 initial and 5 maximum threads; zero is kept as
		// given.
		executor.setInitialThreads(initialThreads < 0 ? 1 : initialThreads);
		executor.setMaxThreads(maxThreads < 0 ? 5 : maxThreads);
	}

	public void start() {
		executor.start();
	}

	public void load(String url, List headers, List params, int connTimeout, String tag, LoadCallback callback) {
		executor.submit(new LoadTask(this, url, headers, params, connTimeout, tag, callback));
	}
}
