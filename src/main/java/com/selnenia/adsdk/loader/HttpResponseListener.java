/*
 * Receives the result of HttpClient.fetch: a successful response with its stream, a non-200
 * status, or an exception.
 */
package com.selnenia.adsdk.loader;

import java.io.InputStream;
import java.util.Map;

/**
 * HTTP 请求返回事件监听
 * 
 */
public interface HttpResponseListener {
	public void onErrorStatus(int statusCode, Map headers);

	public void onException(Exception e);

	public void onSuccess(Map headers, InputStream inputStream, int contentLength);
}
