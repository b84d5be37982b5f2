/*
 * Process-wide mutable static settings for the download code: a tag string and three flags, all
 * false by default.
 */
package com.selnenia.adsdk.download;

/**
 * Configuration for app download
 */
public class DownloadConfig {
	

	public static String appTag = "nineapps";

	public static boolean debugMode = false;
	
	public static boolean testMode = false;
	public static boolean logEnabled = false;

}
