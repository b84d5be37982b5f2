/*
 * Interstitial contract: loadInterstitial starts loading with a listener, then show displays the
 * ad from that load.
 */
package com.ads.mediation.sdk.api;

import android.app.Activity;

import com.ads.mediation.AdItem;
import com.ads.mediation.AdRequest;

public interface InterstitialAdapter extends AdProvider {

	void loadInterstitial(final InterstitialListener listener,  Activity activity,AdItem config, AdRequest adRequest);
	
	void show();
	
}
