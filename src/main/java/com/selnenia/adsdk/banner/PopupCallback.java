/*
 * Single-method callback for asking a popup ad to refresh.
 */
package com.selnenia.adsdk.banner;

public interface PopupCallback {
	public void refresh();
}
