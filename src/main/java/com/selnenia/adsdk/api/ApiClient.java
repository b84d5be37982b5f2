/*
 * Sends API calls to an endpoint built by appending the API name to a base URL, taken from
 * DeviceUtils or given by the caller. HttpUtils does the actual sending.
 */
package com.selnenia.adsdk.api;

import android.content.Context;

import com.selnenia.adsdk.AdUtils;
import com.selnenia.adsdk.utils.DeviceUtils;
import com.selnenia.adsdk.utils.HttpUtils;

public class ApiClient {

	private String serverUrl = "";
	private String apiName = "";
	private boolean verbose = true;
	public String format = "json";
	public String path = "";

	public ApiClient(Context context, String stApiName) {
		apiName = stApiName;
		// Plain concatenation with no separator inserted, so a base ending in "/" plus name "apps"
		// gives base + "apps".
		serverUrl = DeviceUtils.getServerUrl(context) + stApiName;
		AdUtils.log("AD_SDK", "DefaultClient mServerUrl===" + serverUrl);
	}

	public ApiClient(Context context, String stServerUrl, String stApiName) {
		apiName = stApiName;
		serverUrl = stServerUrl + stApiName;
		AdUtils.log("AD_SDK", "DefaultClient mServerUrl===" + serverUrl);
	}

	/**
	 * Synchronized so that filling parameters, writing the shared path field and sending happen
	 * for one caller at a time. params must be non-null even when provider is null, because
	 * getParams is always called.
	 */
	public synchronized String request(Context context, ParamProvider provider, RequestParams params) {
		if (provider != null) {
			provider.buildParams(params);
			path = provider.getPath();
		}

		return HttpUtils.sendParams(context, serverUrl, apiName, params.getParams());

	}

	public String requestRaw(Context context, ParamProvider provider, String key, String data) {
		return HttpUtils.sendData(context, serverUrl, apiName, key, data);
	}
}
