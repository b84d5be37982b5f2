/*
 * Cached request stored under the name "feature" whose background work asks AdApiClient for
 * recommended apps, using the app id, slot, token and version given at construction.
 */
package com.selnenia.adsdk.api;

import android.content.Context;
import android.os.Handler;

import org.json.JSONException;

public class FeatureRequest extends CachedRequest {
	private String appId = null;
	private String slot = null;
	private String token = null;
	private String version = null;
	public static boolean featureEnabled = true;

	public FeatureRequest(Handler handler, Context context, int messageWhat, String customAppId, String slot,
			String token, String version) {
		super(context);
		this.setHandler(handler, messageWhat);
		this.setCacheName("feature");
		// Static, so creating any instance sets it back to true for all of them.
		featureEnabled = true;
		this.appId = customAppId;
		this.slot = slot;
		this.version = version;
		this.token = token;
	}

	@Override
	public Object buildRequest(Object... input) throws JSONException {
		return new AdApiClient().getRecommendedApps(this.context, appId, slot, token, version);
	}
}
