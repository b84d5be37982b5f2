/*
 * Interstitial events: the shared callbacks plus onClosed when the ad is dismissed.
 */
package com.ads.mediation.sdk.api;

public interface InterstitialListener extends AdEventListener {



	void onClosed(AdProvider provider);
	
}
