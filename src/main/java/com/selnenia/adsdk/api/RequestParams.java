/*
 * Holds request parameters in a TreeMap sorted by key text, so they come out in key order; each
 * name may be set only once.
 */
package com.selnenia.adsdk.api;

import com.selnenia.adsdk.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public final class RequestParams {

	/**
	 * 数据参数集合
	 */
	TreeMap params;
	List keyList;

	public RequestParams() {
		params = new TreeMap(new KeyComparator(this));
		keyList = new ArrayList();
	}

	private void addParam(String name, String value) {
		// An empty name or value is skipped silently, so the map never holds empty strings.
		if (StringUtils.isEmpty(name) || StringUtils.isEmpty(value)) {
			return;
		}
		// A name already holding a value throws; for example, putInt("page", 1) followed by
		// putString("page", "2") fails.
		if (StringUtils.isEmpty((String) params.get(name))) {
			params.put(name, value);
		} else {
			throw new IllegalArgumentException("\u8be5\u53c2\u6570\u540d{ " + name + " }\u4e0d\u53ef\u91cd\u590d\u6dfb\u52a0.");
		}
	}

	public void putInt(String name, int value) {
		addParam(name, String.valueOf(value));
	}

	public void putString(String name, String value) {
		addParam(name, value);
	}

	public TreeMap getParams() {
		return params;
	}
}
