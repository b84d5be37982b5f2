package com.selnenia.adsdk.utils;

import android.content.Context;
import android.os.Build;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * Device description and the ad server address.
 */
public class DeviceUtils {

	/**
	 * Ad server that ApiClient appends its api names to.
	 */
	static final String SERVER_URL = "http://ads.example";

	/**
	 * Publisher id the app wall reports under; empty until the host sets it.
	 */
	public static String pubId = "";

	public static String getServerUrl(Context context) {
		return SERVER_URL;
	}

	public static String getPubId() {
		return pubId;
	}

	public static String getDeviceId() {
		// On newer Android versions Build.SERIAL reads "unknown".
		return Build.SERIAL;
	}

	/**
	 * Manufacturer, model and Android release, e.g. "Google Pixel 7 14".
	 */
	public static String getDeviceInfo() {
		return Build.MANUFACTURER + " " + Build.MODEL + " " + Build.VERSION.RELEASE;
	}

	/**
	 * First IPv4 address of the device that is not a loopback address, or "" when there is none.
	 */
	public static String getIpAddress(Context context) {
		try {
			Enumeration interfaces = NetworkInterface.getNetworkInterfaces();
			// getNetworkInterfaces can return null when the device has no interfaces.
			while (interfaces != null && interfaces.hasMoreElements()) {
				NetworkInterface ni = (NetworkInterface) interfaces.nextElement();
				Enumeration addresses = ni.getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress address = (InetAddress) addresses.nextElement();
					// Interfaces come in system order, so with several networks the first one
					// listed wins; IPv6 addresses are skipped.
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return "";
	}
}
