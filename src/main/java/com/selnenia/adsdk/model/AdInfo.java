/*
 * Holds one advertised app: package, title, campaign id, icon and download URLs, size, rating,
 * version and store details. Setters serve the list parser. It can also be filled from a server
 * JSON object, from a DownloadInfo, or from a download-table cursor row.
 */
package com.selnenia.adsdk.model;

import android.database.Cursor;

import java.io.Serializable;

import org.json.JSONObject;

import com.selnenia.adsdk.download.DownloadInfo;

public class AdInfo implements Serializable {

	private String packageName;
	private String title;
	private int campaignId;
	private String publicTime;
	private int categoryId;
	private int tagId;
	private String tagName;
	private int size;
	private String versionName;
	private int downloadCount;
	private int rateNum;
	private String categoryName;
	private String gpUrl;
	private String iconUrl;
	private int packageType;
	private float rating;
	private String downloadUrl;
	private String sign;
	private String jumpUrl;
	private String sdkSummary;
	private String popupPictureUrl;

	private int adType;
	private int versionCode;
	private boolean enabled;
	private String extra;

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getCampaignId() {
		return campaignId;
	}

	public void setCampaignId(int campaignId) {
		this.campaignId = campaignId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public void setTagId(int tagId) {
		this.tagId = tagId;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public void setDownloadCount(int downloadCount) {
		this.downloadCount = downloadCount;
	}

	public void setRateNum(int rateNum) {
		this.rateNum = rateNum;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getGpUrl() {
		return gpUrl;
	}

	public void setGpUrl(String gpUrl) {
		this.gpUrl = gpUrl;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setPackageType(int packageType) {
		this.packageType = packageType;
	}

	public float getRating() {
		return rating;
	}

	public void setRating(float rating) {
		this.rating = rating;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public void setJumpUrl(String jumpUrl) {
		this.jumpUrl = jumpUrl;
	}

	public String getJumpUrl() {
		return jumpUrl;
	}

	public void setSdkSummary(String sdkSummary) {
		this.sdkSummary = sdkSummary;
	}

	public String getSdkSummary() {
		return sdkSummary;
	}

	public AdInfo() {

	}

	/**
	 * Copies only the download-related fields; all others keep their defaults. Integer.parseInt
	 * throws NumberFormatException when versionCode is null or not a number. DownloadInfo(AdInfo)
	 * stores it as digits, so a round trip such as 12 to "12" and back to 12 works.
	 */
	public AdInfo(DownloadInfo di) {
		this.downloadUrl = di.downloadUrl;
		this.iconUrl = di.iconUrl;
		this.packageName = di.packageName;
		// The long size is narrowed to int, so totals above 2147483647 bytes wrap: 3000000000
		// becomes -1294967296.
		this.size = (int) di.totalSize;
		this.title = di.title;
		this.versionCode = Integer.parseInt(di.versionCode);
		this.sign = di.sign;
	}

	/**
	 * A null object leaves the info unchanged. Missing keys give 0 from optInt and an empty string
	 * from optString, so every listed field is overwritten even when it is absent from the JSON.
	 */
	public void fillFromJson(JSONObject item) {
		if (item == null) {
			return;
		}
		categoryId = item.optInt("categoryId");
		categoryName = item.optString("categoryName");
		downloadCount = item.optInt("downloadCount");
		downloadUrl = item.optString("downloadUrl");
		gpUrl = item.optString("gpUrl");
		iconUrl = item.optString("iconUrl");
		sdkSummary = item.optString("sdkSummary");
		popupPictureUrl = item.optString("sdkPopupPictureUrl");
		jumpUrl = item.optString("jumpUrl");
		// The campaign id comes from the packageId key, not from a campaign key.
		campaignId = item.optInt("packageId");
		packageName = item.optString("packageName");
		packageType = item.optInt("packageType");
		publicTime = item.optString("publicTime");
		rateNum = item.optInt("rateNum");
		// A missing or non-numeric rateScore gives a rating of 0.
		rating = (float) item.optDouble("rateScore", 0);
		sign = item.optString("sign");
		size = item.optInt("size");
		tagId = item.optInt("tagId");
		tagName = item.optString("tagName");
		title = item.optString("title");
		versionCode = item.optInt("versionCode");
		versionName = item.optString("versionName");

	}

	/**
	 * Reads the same fixed columns as DownloadInfo.findByPackage (1 title, 2 URL, 4 size, 8
	 * version code, 9 icon, 10 package). Size and version code are parsed from strings, so a
	 * non-numeric value throws NumberFormatException. With isDownloading false nothing is read,
	 * and all fields keep their defaults.
	 */
	public AdInfo(Cursor item, boolean isDownloading) {

		if (isDownloading) {

			iconUrl = item.getString(9);
			packageName = item.getString(10);
			downloadUrl = item.getString(2);
			size = Integer.parseInt(item.getString(4));
			title = item.getString(1);
			versionCode = Integer.parseInt(item.getString(8));

		}

	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setAdType(int adType) {
		this.adType = adType;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public int getAdType() {
		return adType;
	}
}
