package com.ads.mediation.sdk.stat;

import android.content.Context;

import com.ads.mediation.AdRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One statistics record; toString is the content sent to the log server.
 */
public class StatRecord {
	private final StatEvent event;
	private final String packageName;
	private final AdRequest request;
	private final String network;

	StatRecord(Context context, String key, AdRequest request, String network) {
		this.event = new StatEvent(key);
		this.packageName = context.getPackageName();
		this.request = request;
		this.network = network;
	}

	public StatEvent getEvent() {
		return event;
	}

	/**
	 * JSON of package, ad unit, request hash, network and event time; a record without a request
	 * (startup) has an empty ad unit and hash.
	 */
	@Override
	public String toString() {
		JSONObject content = new JSONObject();
		try {
			content.put("package", packageName);
			// A startup record has no request, so the ad unit and hash are empty strings.
			content.put("adunit", request == null ? "" : request.getAdUnitId());
			content.put("requesthash", request == null ? "" : request.getRequestHash());
			content.put("network", network);
			// Milliseconds since the epoch, taken when the record was made.
			content.put("time", event.time);
		} catch (JSONException e) {
			// The keys are fixed non-null strings, so put is not expected to throw.
			e.printStackTrace();
		}
		return content.toString();
	}
}
