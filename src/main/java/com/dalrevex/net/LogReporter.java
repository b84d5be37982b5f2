/*
 * Sends one stat record as a GET to a log service, or a crash body as a POST, and parses the reply
 * into a StatusMode. Each call builds a fresh ApiClient without a signature provider. Any
 * exception makes the method return null.
 */
package com.dalrevex.net;

import android.content.Context;

import com.a.a.a.network.AdUtils;
import com.ads.mediation.sdk.stat.StatRecord;
import com.selnenia.adsdk.stats.StatusMode;

public class LogReporter {
	private static final String TAG = LogReporter.class.getSimpleName();

	public static StatusMode sendLog(Context context, StatRecord log) {
		StatusMode status = null;
		try {

			RequestParams postParams = new RequestParams();
			// If toString returns an empty string, RequestParams drops it and no content parameter
			// is sent.
			String content = log.toString();
			postParams.addParam("service", "LogService");
			postParams.addParam("callback", "json");
			postParams.addParam("logkey", log.getEvent().key);
			postParams.addParam("content", content);
			ApiClient httpClient = new ApiClient(context,
					"http://clicks.example", "/index.php");

			// The TreeMap sends the keys in sorted order: callback, content, logkey, service.
			String jsonStr = httpClient.execute(context, null, postParams);
			AdUtils.logDebugWithTag(TAG, "response json:" + jsonStr);
			status = StatusMode.parse(jsonStr);
		} catch (Exception e) {
			// The message is read and discarded, so a failed send shows only as a null result.
			e.getMessage();
		}
		return status;
	}

	public StatusMode sendCrashLog(Context context, String entityStr) {
		StatusMode status = null;
		try {
			ApiClient httpClient = new ApiClient(context,
					"http://reports.example", "/log/client.log");
			// The body is posted unchanged to a different host and path from sendLog.
			String jsonStr = httpClient.executeEncoded(context, null,
					entityStr, "sdkCrash");
			AdUtils.logDebugWithTag(TAG, jsonStr);
			status = StatusMode.parse(jsonStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}
}
