package com.a.a.a.network;

/**
 * Blank checks for the HTTP helpers; blank means null, empty or only whitespace.
 */
public class StringUtils {

	public static boolean isBlank(String value) {
		return value == null || value.trim().length() == 0;
	}

	/**
	 * No arguments gives true. Any null, empty or whitespace value gives false.
	 */
	public static boolean isAllNotBlank(String... values) {
		for (int i = 0; i < values.length; i++) {
			if (isBlank(values[i])) {
				return false;
			}
		}
		return true;
	}
}
