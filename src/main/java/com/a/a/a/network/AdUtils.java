package com.a.a.a.network;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Static helpers of the mediation SDK: logging, hashing, device identifiers and request headers.
 */
public class AdUtils {

	private static final String TAG = "AdMediation";

	public static void logDebug(String msg) {
		Log.d(TAG, msg);
	}

	/**
	 * The tag is a String, or an object whose class name is used as the tag.
	 */
	public static void logDebugWithTag(Object tag, String msg) {
		// A null tag reaches getClass() and throws NullPointerException.
		Log.d(tag instanceof String ? (String) tag : tag.getClass().getSimpleName(), msg);
	}

	public static void logErrorWithTag(String tag, String msg) {
		Log.e(tag, msg);
	}

	/**
	 * Lower-case hex MD5 of the UTF-8 bytes.
	 */
	public static String md5(String text) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] hash = digest.digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (int i = 0; i < hash.length; i++) {
				// & 0xff maps a signed byte to 0..255, so each byte gives exactly two digits, e.g.
				// -1 gives "ff". The result is always 32 characters.
				hex.append(String.format("%02x", hash[i] & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// Java requires every platform to support MD5 and UTF-8, so neither exception is
			// expected.
			throw new RuntimeException(e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * The local identifier: a random UUID made on first use and kept in the SDK's preferences.
	 */
	public static String getLocalUid(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("com_ads_mediation", Context.MODE_PRIVATE);
		String localUid = prefs.getString("local_uid", null);
		if (localUid == null) {
			localUid = UUID.randomUUID().toString();
			// commit() writes before returning. Later calls get the same id until the app's data
			// is cleared.
			prefs.edit().putString("local_uid", localUid).commit();
		}
		return localUid;
	}

	/**
	 * The device identifier as a UUID, derived from the device id.
	 */
	public static String getUuid(Context context) {
		// String.valueOf turns a null ANDROID_ID into "null", so a UUID is still made. The same id
		// always gives the same name-based UUID.
		return UUID.nameUUIDFromBytes(String.valueOf(getDeviceId(context)).getBytes()).toString();
	}

	/**
	 * The device id readable without a permission: the secure ANDROID_ID.
	 */
	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * The SIM subscriber id; empty when the app may not read the phone state.
	 */
	public static String getImsi(Context context) {
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			// Without phone-state permission this throws SecurityException.
			return telephony.getSubscriberId();
		} catch (SecurityException e) {
			return "";
		}
	}

	/**
	 * Signs a request body with the request key: MD5 of key followed by body.
	 */
	public static String buildSignature(String key, String body) {
		// Key and body are joined with no separator, e.g. key "k" and body "b" sign md5("kb").
		return md5(key + body);
	}

	/**
	 * The values of the processor name lines of /proc/cpuinfo ("model name", "Processor",
	 * "Hardware"), in file order; empty when the file cannot be read.
	 */
	public static String[] readCpuInfo() {
		ArrayList values = new ArrayList();
		try {
			BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					// With limit 2, colons in the value are kept. A line with no colon has one
					// part and is skipped.
					String[] pair = line.split(":", 2);
					String name = pair[0].trim();
					if (pair.length == 2 && (name.equals("model name") || name.equals("Processor")
							|| name.equals("Hardware"))) {
						values.add(pair[1].trim());
					}
				}
			} finally {
				// Closed even when a read fails.
				reader.close();
			}
		} catch (IOException e) {
			// A failed read keeps the values already collected. A file that cannot be opened gives
			// an empty array.
			e.printStackTrace();
		}
		return (String[]) values.toArray(new String[values.size()]);
	}

	/**
	 * Screen size in pixels as "widthxheight".
	 */
	public static String getScreenSize(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// E.g. "1080x1920".
		return metrics.widthPixels + "x" + metrics.heightPixels;
	}

	public static long currentTimeMillis() {
		return System.currentTimeMillis();
	}
}
