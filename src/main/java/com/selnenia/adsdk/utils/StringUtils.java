package com.selnenia.adsdk.utils;

/**
 * String checks used by the SDK.
 */
public class StringUtils {

	public static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}

	/**
	 * True when at least one of the values is null or empty.
	 */
	public static boolean isAnyEmpty(String... values) {
		// An empty array gives false; a null array throws NullPointerException on length.
		for (int i = 0; i < values.length; i++) {
			if (isEmpty(values[i])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Also true when no values are passed, because isAnyEmpty returns false on an empty array.
	 */
	public static boolean allNotEmpty(String... values) {
		return !isAnyEmpty(values);
	}

	/**
	 * True when at least one of the values is not empty.
	 */
	public static boolean hasAnyValue(String[] values) {
		// An empty array gives false; a null array throws NullPointerException.
		for (int i = 0; i < values.length; i++) {
			if (!isEmpty(values[i])) {
				return true;
			}
		}
		return false;
	}
}
