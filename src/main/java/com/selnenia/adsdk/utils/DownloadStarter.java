package com.selnenia.adsdk.utils;

import android.content.Context;
import android.util.Log;

import com.selnenia.adsdk.AdRequest;
import com.selnenia.adsdk.download.DownloadScheduler;
import com.selnenia.adsdk.model.AdDetail;
import com.selnenia.adsdk.model.AdInfo;

/**
 * Acts on an ad click off the UI thread: follows the click url, then downloads the ad's app or
 * opens the link, and broadcasts CAMPAIGN_PROCESS_COMPLETED.
 */
public class DownloadStarter {

	/**
	 * Download mode that downloads the app inside the SDK; any other mode opens the link.
	 */
	public static final int MODE_DOWNLOAD = 0;

	/**
	 * A banner click: the app named by the ad is downloaded; an ad naming no app opens the link.
	 */
	public static void start(Context context, String clickUrl, AdDetail ad, AdRequest request) {
		Log.d("AD_SDK", "click campaign " + ad.getCampaignId() + " pub " + request.getPub());
		AdInfo info = new AdInfo();
		info.setPackageName(ad.getPackageName());
		info.setTitle(ad.getAppName());
		info.setSdkSummary(ad.getAppDesc());
		info.setIconUrl(ad.getImgUrl());
		// An empty campaign id leaves it unset; a non-numeric one throws NumberFormatException on
		// the caller's thread.
		if (!StringUtils.isEmpty(ad.getCampaignId())) {
			info.setCampaignId(Integer.parseInt(ad.getCampaignId()));
		}
		// Banner clicks always use download mode; ClickFollower still opens the link when the ad
		// names no package.
		start(context, clickUrl, info, MODE_DOWNLOAD);
	}

	/**
	 * A wall item click; mode MODE_DOWNLOAD downloads the item's app, any other mode opens the
	 * link.
	 */
	public static void start(Context context, String clickUrl, AdInfo item, int mode) {
		// The application context keeps the task from holding the calling activity while redirects
		// are followed.
		DownloadScheduler.getInstance().execute(new ClickFollower(context.getApplicationContext(), clickUrl, item, mode));
	}
}
