/*
 * Performs a blocking GET and reports the outcome to an HttpResponseListener. Status 200 goes to
 * onSuccess with the open stream, and any other status goes to onErrorStatus. Failures, including
 * exceptions thrown by those callbacks, go to onException. The connection is disconnected in the
 * finally block whenever it was opened.
 */
package com.selnenia.adsdk.loader;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * HTTP 客户端
 * 
 */
public final class HttpClient {

	public static void fetch(String url, List headers, int timeout, HttpResponseListener listener) {
		HttpURLConnection connection = null;
		try {
			URL resourceUrl = new URL(url);

			connection = (HttpURLConnection) resourceUrl.openConnection();
			connection.setRequestMethod("GET");
			connection.setUseCaches(false);
			connection.setInstanceFollowRedirects(true);

			// The same value, in milliseconds, bounds both connecting and each read.
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);

			if (headers != null && !headers.isEmpty()) {
				Iterator iterator = headers.iterator();
				HttpHeader header;
				while (iterator.hasNext()) {
					header = (HttpHeader) iterator.next();
					connection.setRequestProperty(header.getName(), header.getValue());
				}
			}

			connection.connect();

			int responseCode = connection.getResponseCode();
			Map reponseHeaders = connection.getHeaderFields();

			// Only exactly 200 counts as success; 204 or 206, for example, go to onErrorStatus.
			if (responseCode == 200) {
				if (listener != null) {
					InputStream inputStream = null;
					// getContentLength returns -1 when the server sends no length.
					int contentLength = connection.getContentLength();
					inputStream = connection.getInputStream();

					try {
						listener.onSuccess(reponseHeaders, inputStream, contentLength);
					} catch (Exception e) {
						listener.onException(e);
					}

					// The stream is closed once onSuccess returns, so the listener must consume it
					// synchronously.
					inputStream.close();
				}
			} else {
				if (listener != null) {
					try {
						listener.onErrorStatus(responseCode, reponseHeaders);
					} catch (Exception e) {
						listener.onException(e);
					}
				}
			}
		} catch (Exception e) {
			if (listener != null) {
				listener.onException(e);
			}
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
