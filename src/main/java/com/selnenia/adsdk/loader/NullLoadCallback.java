/*
 * Default callback that ignores every event except errors, whose stack traces it prints.
 */
package com.selnenia.adsdk.loader;

import java.io.InputStream;
import java.util.Map;

class NullLoadCallback implements LoadCallback {
	@Override
	public void onStart() {
	}

	@Override
	public void onError(Exception e) {
		e.printStackTrace();
	}

	@Override
	public void onResponse(Map headers, InputStream inputStream, int contentLength, String tag) {

	}

	@Override
	public void onFinish() {
	}
}
