/*
 * Banner events: onClosed added to the shared load, failure, impression and click callbacks.
 */
package com.ads.mediation.sdk.api;

public interface BannerListener extends AdEventListener {

	void onClosed(AdProvider provider);
	
}
