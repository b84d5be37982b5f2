/*
 * Loads one cached resource on a worker thread and reports the outcome through the cache's event
 * bus to a listener created for this URL.
 */
package com.selnenia.adsdk.loader;

class LoadResourceTask implements Task {
	final ResourceCache cache;
	private final String url;
	private final ProgressListener listener;

	LoadResourceTask(ResourceCache cache, String url, ProgressListener listener) {
		this.cache = cache;
		this.url = url;
		this.listener = listener;
	}

	@Override
	public void execute() {
		try {
			ResourceEventListener cacheListener = new ResourceEventListener(cache, url, listener);
			// The listener is registered before loading so it is in place for the finish or
			// failure notification that follows.
			cache.eventBus.addListener(new String[] { ResourceCache.ACTION_FINISH, ResourceCache.ACTION_FAILURE }, cacheListener);
			Object resource = cache.loadResource(url);
			// A null result sends neither a finish nor a failure notification.
			if (resource != null) {
				cache.notifyFinish(url, resource, 2);
			}
		} catch (Exception e) {
			e.printStackTrace();
			cache.notifyFailure(url, 2);
		}
	}
}
