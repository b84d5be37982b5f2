/*
 * Turns the AdManager's ad list into a queue of interstitial loaders, each sharing the ad's event
 * listener and request, then starts the first.
 */
package com.ads.mediation;

import com.dalrevex.ad.InterstitialAdLoader;
import com.ads.mediation.config.LoadListener;
import com.ads.mediation.sdk.stat.StatQueue;

import java.util.ArrayList;

class InterstitialLoadCallback implements LoadListener {


	final InterstitialAd interstitialAd;
	InterstitialLoadCallback(InterstitialAd interstitialAd){
		this.interstitialAd = interstitialAd;
	}
	
	@Override
	public void onLoaded() {
		interstitialAd.adItems = interstitialAd.adHolder.getAds(interstitialAd.request);
		// Cleared first so loaders left from an earlier request never run after this one.
		interstitialAd.loaderQueue.clear();

        if (interstitialAd.adItems != null) {
            for (AdItem item : (ArrayList<AdItem>) interstitialAd.adItems) {
            	InterstitialAdLoader loader = new InterstitialAdLoader(interstitialAd.activity);
                try {
                    loader.initAdapter(item);
                    loader.setEventListener(interstitialAd.loaderListener);
                    loader.setRequest(interstitialAd.request);
                    interstitialAd.loaderQueue.offer(loader);
                } catch (LoadException e) {
                    e.printStackTrace();
                }
            }
            StatQueue.reportEvent(interstitialAd.activity, "act_interstitialloaderrequest", interstitialAd.request, "");
            interstitialAd.loadNextLoader();
        }
	}
}
