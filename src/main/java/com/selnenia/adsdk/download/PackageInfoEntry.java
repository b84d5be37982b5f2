package com.selnenia.adsdk.download;

/**
 * What the installed package cache keeps of one installed app.
 */
class PackageInfoEntry {
	/** Path of the installed apk */
	public String filePath;
	/**
	 * The versionCode of the installed app, as PackageInfo reports it.
	 */
	public int versionCode;
}
