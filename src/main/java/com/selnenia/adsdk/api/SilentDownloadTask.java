package com.selnenia.adsdk.api;

import android.content.Context;
import android.os.Handler;

public class SilentDownloadTask extends CachedRequest {
	private int gpType;
	  
	public SilentDownloadTask(Handler handler, Context activity, int messageWhat, int gpType) {
		super(activity);
		setHandler(handler, messageWhat);
		this.setCacheName("silent_download");
		this.gpType = gpType;
	}

	@Override
	public Object buildRequest(Object... params) {
		AdApiClient mAdApiClient = new AdApiClient();
		return mAdApiClient.getSilentDownload(context, gpType);
	}
}
