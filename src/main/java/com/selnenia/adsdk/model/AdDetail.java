/*
 * Serializable bean for one ad detail parsed from the feed. It holds ad and material type, click
 * and image URLs, beacon URLs, text, impression key and campaign id, plus an optional app name,
 * package and description.
 */
package com.selnenia.adsdk.model;

import java.io.Serializable;
import java.util.ArrayList;

public class AdDetail implements Serializable {

	private String adType;
	private String matType;
	private String clickUrl;
	private String fallbackUrl;
	/**
	 * Holds the strings of beacon_urls. The parser leaves it empty, not null, when the feed has
	 * none.
	 */
	private ArrayList beaconUrls;
	private String imgUrl;
	private String text;
	private String imprKey;
	private String campaignId;
	private String packageName;
	private String appName;
	private String appDesc;
	private long createdTime;
	private int viewCount = 0;

	public String getAdType() {
		return adType;
	}

	public void setCreatedTime(long createdTime) {
		this.createdTime = createdTime;
	}

	public void setAdType(String adType) {
		this.adType = adType;
	}

	public void setBeaconUrls(ArrayList beaconUrls) {
		this.beaconUrls = beaconUrls;
	}

	public String getMatType() {
		return matType;
	}

	public void setMatType(String matType) {
		this.matType = matType;
	}

	public String getClickUrl() {
		return clickUrl;
	}

	public void setClickUrl(String clickUrl) {
		this.clickUrl = clickUrl;
	}

	public String getFallbackUrl() {
		return fallbackUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getImprKey() {
		return imprKey;
	}

	public void setImprKey(String imprKey) {
		this.imprKey = imprKey;
	}

	public String getCampaignId() {
		return campaignId;
	}

	public void setCampaignId(String campaignId) {
		this.campaignId = campaignId;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppDesc() {
		return appDesc;
	}

	public void setAppDesc(String appDesc) {
		this.appDesc = appDesc;
	}

	public long getCreatedTime() {
		return createdTime;
	}

	/**
	 * Pre-increments, so on a fresh detail the first call returns 1 and the second returns 2. No
	 * other method reads or resets the counter.
	 */
	public int nextViewCount() {
		return ++viewCount;
	}

}
