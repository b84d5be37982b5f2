/*
 * Lets a caller fill RequestParams and supply the path ApiClient.request records.
 */
package com.selnenia.adsdk.api;

import java.util.TreeMap;

public interface ParamProvider {

	public TreeMap buildParams(RequestParams params);

	public String getPath();
}
