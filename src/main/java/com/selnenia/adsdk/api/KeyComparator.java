/*
 * Orders parameter keys by their string form for RequestParams' TreeMap; if either key is null
 * they compare equal.
 */
package com.selnenia.adsdk.api;

import java.util.Comparator;

class KeyComparator implements Comparator {

	final RequestParams owner;

	KeyComparator(RequestParams params) {
		owner = params;
	}

	public int compare(Object key1, Object key2) {
		if (key1 != null && key2 != null) {
			return String.valueOf(key1).compareTo(String.valueOf(key2));
		} else {
			return 0;
		}
	}
}
