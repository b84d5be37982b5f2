/*
 * Callbacks shared by banner and interstitial listeners; each names the adapter that raised the
 * event.
 */
package com.ads.mediation.sdk.api;

public interface AdEventListener {

	void onLoaded(AdProvider provider);
	
	void onFailed(AdProvider provider);
	
	void onImpression(AdProvider provider);
	
	void onClicked(AdProvider provider);
	
}
