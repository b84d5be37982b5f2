/*
 * Callbacks a TaskRunner drives: request runs in the background, while onSuccess and onError
 * receive its outcome.
 */
package com.selnenia.adsdk.api;

import org.json.JSONException;

public interface ResultListener {
	Object request(int requestId, Object... input) throws JSONException;

	void onSuccess(int requestId, Object... result);

	void onError(int requestId, String message);
}
