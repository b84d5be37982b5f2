package com.selnenia.adsdk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.selnenia.adsdk.download.DownloadManager;
import com.selnenia.adsdk.model.AdInfo;

import java.io.File;

/**
 * Host app, device id and install helpers.
 */
public class AppUtils {

	/**
	 * Version name of the host app, or "" when it cannot be read.
	 */
	public static String getAppVersion(Context context) {
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// A manifest may declare no versionName.
			return pi.versionName == null ? "" : pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * Version code of the host app as text, or "" when it cannot be read.
	 */
	public static String getVersionCode(Context context) {
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return String.valueOf(pi.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * The user agent as sent in requests and logs: null becomes "", and the log field separator
	 * "`" becomes a space.
	 */
	public static String formatUserAgent(String userAgent) {
		if (userAgent == null) {
			return "";
		}
		// E.g. "Mozilla`5" becomes "Mozilla 5".
		return userAgent.replace('`', ' ');
	}

	/**
	 * Type of the connected network (ConnectivityManager.TYPE_*), or -100 when none is connected.
	 */
	public static int getNetworkType(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// connMgr is null when the service is unavailable.
		NetworkInfo info = connMgr == null ? null : connMgr.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			// -100 is outside the TYPE_* values, so no connection is never mistaken for a network
			// type.
			return -100;
		}
		return info.getType();
	}

	/**
	 * The device's Android id.
	 */
	public static String getDeviceToken(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// "" keeps callers from building strings that contain "null".
		return id == null ? "" : id;
	}

	/**
	 * Id the statistics are reported under: the device token.
	 */
	public static String getReportId(Context context) {
		// Same value as getDeviceToken, so changing that changes the report id.
		return getDeviceToken(context);
	}

	/**
	 * SIM serial number, or "" when it cannot be read.
	 */
	public static String getSid(Context context) {
		// Every exception is caught: a denied phone permission throws SecurityException, and a
		// null tm throws NullPointerException.
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String sid = tm.getSimSerialNumber();
			return sid == null ? "" : sid;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * IMEI, or "" when it cannot be read.
	 */
	public static String getImei(Context context) {
		// As in getSid, any failure, a denied permission included, gives "".
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * IMSI, or "" when it cannot be read.
	 */
	public static String getImsi(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = tm.getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Wi-Fi MAC address, or "" when it cannot be read.
	 */
	public static String getMacAddress(Context context) {
		try {
			// Fetched through the application context, since an activity context's WifiManager can
			// keep that activity alive on older Android versions.
			WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			String mac = wm.getConnectionInfo().getMacAddress();
			return mac == null ? "" : mac;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Opens the system installer on the apk file.
	 */
	public static void installApk(Context context, File apkFile, String packageName) {
		Log.d("AD_SDK", "install " + packageName + " from " + apkFile);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		// Needed because context may not be an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void install(Context context, File apkFile, String packageName) {
		// Same as installApk.
		installApk(context, apkFile, packageName);
	}

	/**
	 * Opens the ad's jump url, or its Google Play url when it has none; a market link goes to
	 * Google Play, which throws NameNotFoundException when Google Play is not installed.
	 */
	public static void openAdLink(AdInfo info) throws PackageManager.NameNotFoundException {
		// Uses DownloadManager.context rather than a caller context, so that must be set first.
		Context context = DownloadManager.context;
		String link = StringUtils.isEmpty(info.getJumpUrl()) ? info.getGpUrl() : info.getJumpUrl();
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		if (link.startsWith("market")) {
			// Only a check: it throws NameNotFoundException before any activity is started.
			context.getPackageManager().getPackageInfo("com.android.vending", 0);
			// Pinned to Google Play so no other store takes the market link.
			intent.setPackage("com.android.vending");
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
