package com.selnenia.adsdk.api;

import java.util.Comparator;

class KeyComparator implements Comparator {

	final RequestParams owner;

	KeyComparator(RequestParams requestparams) {
		owner = requestparams;
	}

	public int compare(Object obj, Object obj1) {
		// Any null key compares equal to everything, so it collides with whatever key is present.
		if (obj != null && obj1 != null) {
			return String.valueOf(obj).compareTo(String.valueOf(obj1));
		} else {
			return 0;
		}
	}
}
