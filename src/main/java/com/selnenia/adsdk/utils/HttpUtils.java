package com.selnenia.adsdk.utils;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Plain HTTP requests of the api clients; each returns the response body, or null when the
 * request fails.
 */
public class HttpUtils {

	/**
	 * Applies to connecting and to reading, each separately.
	 */
	static final int TIMEOUT_MS = 20 * 1000;

	/**
	 * GET serverUrl with the params as its query string, e.g. serverUrl?adtype=banner&pub=p1.
	 */
	public static String sendParams(Context context, String serverUrl, String apiName, TreeMap params) {
		HttpURLConnection conn = null;
		try {
			StringBuffer query = new StringBuffer();
			Iterator iter = params.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				if (query.length() > 0) {
					query.append('&');
				}
				query.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8"));
				query.append('=');
				// A null value is sent as the text "null"; URLEncoder turns spaces into "+".
				query.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
			}
			String url = query.length() > 0 ? serverUrl + "?" + query : serverUrl;
			Log.d("AD_SDK", apiName + " GET " + url);
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			return readBody(conn);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * POST to serverUrl the log form "t=data&p=key", as the mediation SDK's HttpHelper.postRequest:
	 * data is the log type mark (e.g. LOGACCESS), key the log content, sent as given (the caller
	 * encodes it).
	 */
	public static String sendData(Context context, String serverUrl, String apiName, String key, String data) {
		HttpURLConnection conn = null;
		try {
			Log.d("AD_SDK", apiName + " POST " + serverUrl);
			conn = (HttpURLConnection) new URL(serverUrl).openConnection();
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(("t=" + data + "&p=" + key).getBytes("UTF-8"));
			// Closed before readBody, whose getResponseCode completes the request.
			out.close();
			return readBody(conn);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public static String readBody(HttpURLConnection conn) throws IOException {
		int code = conn.getResponseCode();
		// Any status but 200 (e.g. 204) throws, and the senders above turn that into null.
		if (code != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + code + " from " + conn.getURL());
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			body.write(buffer, 0, len);
		}
		in.close();
		// Decoded as UTF-8 whatever charset the response declares.
		return body.toString("UTF-8");
	}
}
