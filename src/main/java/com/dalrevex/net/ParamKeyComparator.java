/*
 * Orders parameter keys by their string form, so "callback" comes before "content"; a null
 * argument compares as equal to anything.
 */
package com.dalrevex.net;

import java.util.Comparator;

class ParamKeyComparator implements Comparator {
	final RequestParams owner;

	ParamKeyComparator(RequestParams owner) {
		this.owner = owner;
	}

	public int compare(Object obj, Object obj2) {
		if (obj == null || obj2 == null) {
			return 0;
		} else {
			return String.valueOf(obj).compareTo(String.valueOf(obj2));
		}
	}
}
