/*
 * Sends a GET request with sorted parameters, or POSTs a prepared body, to a server URL and path
 * fixed at construction. HttpHelper does the actual sending.
 */
package com.dalrevex.net;

import android.content.Context;

import com.a.a.a.network.AdUtils;
import com.a.a.a.network.HttpHelper;

import java.io.UnsupportedEncodingException;

public class ApiClient {
	private static final String TAG = ApiClient.class.getSimpleName();
	private String serverUrl = "";
	private String serverPath = "";
	private boolean enabled = true;
	public String responseFormat = "json";

	public String signature = "";

	public ApiClient(Context context, String url, String path) {
		this.serverUrl = url;
		this.serverPath = path;
		AdUtils.logDebugWithTag(TAG, "DefaultClient mServerUrl===" + serverUrl);
	}

	/**
	 * synchronized, so for each client, signing, storing the signature and sending happen as one
	 * step and are not interleaved with another call.
	 */
	public synchronized String execute(Context context,
			SignatureProvider signProvider, RequestParams requestParams) {
		if (signProvider != null) {
			// sign receives the RequestParams itself and can change the map sent below; ApiClient
			// does not use the TreeMap it returns.
			signProvider.sign(requestParams);
			// With no provider, the field keeps whatever signature an earlier call left.
			this.signature = signProvider.getSignature();
		}

		// requestParams must not be null, because getParams is called on it.
		return HttpHelper.doGet(context, this.serverUrl, this.serverPath,
				requestParams.getParams());
	}

	/**
	 * signProvider is unused here; HttpHelper signs the posted body itself, in the X-SIGN header.
	 */
	public String executeEncoded(Context context,
			SignatureProvider signProvider, String entityStr, String encoding)
			throws UnsupportedEncodingException {
		return HttpHelper.postRequest(context, serverUrl, serverPath,
				entityStr, encoding);
	}
}
