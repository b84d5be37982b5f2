package com.selnenia.adsdk.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.selnenia.adsdk.AdUtils;
import com.selnenia.adsdk.download.DownloadManager;
import com.selnenia.adsdk.model.AdInfo;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Follows the redirects of a click url to its target; an http target of an app ad is downloaded
 * through DownloadManager, any other target is opened.
 */
class ClickFollower implements Runnable {
	/**
	 * At most five requests; after the fifth redirect the last location is returned without being
	 * requested.
	 */
	static final int MAX_REDIRECTS = 5;

	final Context context;
	final String clickUrl;
	final AdInfo item;
	final int mode;

	ClickFollower(Context context, String clickUrl, AdInfo item, int mode) {
		this.context = context;
		this.clickUrl = clickUrl;
		this.item = item;
		this.mode = mode;
	}

	@Override
	public void run() {
		try {
			String target = follow(clickUrl);
			Log.d("AD_SDK", "click " + clickUrl + " leads to " + target);
			// Only download mode with an http target and a package downloads; a market link or an
			// ad without a package is opened.
			if (mode == DownloadStarter.MODE_DOWNLOAD && target.startsWith("http")
					&& !StringUtils.isEmpty(item.getPackageName())) {
				item.setDownloadUrl(target);
				DownloadManager.getInstance(context).startDownload(item);
			} else {
				AdUtils.openBrowser(context, target);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sent after success and failure alike, since every exception is caught above.
		context.sendBroadcast(new Intent("CAMPAIGN_PROCESS_COMPLETED"));
	}

	/**
	 * Requests the url and each redirect location in turn; returns the first url that does not
	 * redirect, or the first location that is not http (e.g. a market link).
	 */
	static String follow(String url) {
		for (int i = 0; i < MAX_REDIRECTS && url.startsWith("http"); i++) {
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) new URL(url).openConnection();
				// Redirects are followed by hand so every location, a non-http one included, is
				// seen; HttpURLConnection does not follow redirects across protocols.
				conn.setInstanceFollowRedirects(false);
				conn.setConnectTimeout(HttpUtils.TIMEOUT_MS);
				conn.setReadTimeout(HttpUtils.TIMEOUT_MS);
				int code = conn.getResponseCode();
				String location = conn.getHeaderField("Location");
				// A non-3xx code, or a 3xx without Location, ends the chain at this url.
				if (code < 300 || code >= 400 || location == null) {
					return url;
				}
				url = location.contains("://") ? location : new URL(new URL(url), location).toString();
			} catch (IOException e) {
				e.printStackTrace();
				// A failed request ends the chain at the last url reached.
				return url;
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
		return url;
	}
}
