/*
 * Turns the AdManager's ad list into a queue of banner loaders, each wired to the view's event
 * listener and request, then starts the first.
 */
package com.ads.mediation;

import com.dalrevex.ad.BannerAdLoader;
import com.ads.mediation.config.LoadListener;
import com.ads.mediation.sdk.stat.StatQueue;

import java.util.ArrayList;

class BannerLoadCallback implements LoadListener {

	final BannerAdView bannerView;
	
	BannerLoadCallback(BannerAdView bannerAdView) {
		bannerView = bannerAdView;
	}
	
	@Override
	public void onLoaded() {
		bannerView.adItems = bannerView.adHolder.getAds(bannerView.request);
        bannerView.loaderQueue.clear();

        // A null list leaves the queue empty and reports no event.
        if (bannerView.adItems != null) {
            for (AdItem item : (ArrayList<AdItem>) bannerView.adItems) {
                BannerAdLoader loader = new BannerAdLoader(bannerView.activity);
                try {
                    loader.initAdapter(item);
                    loader.setEventListener(bannerView.adEventListener);
                    loader.setRequest(bannerView.request);
                    bannerView.loaderQueue.offer(loader);
                } catch (LoadException e) {
                    e.printStackTrace();
                }
            }
            StatQueue.reportEvent(bannerView.activity, "act_bannerloaderrequest", bannerView.request, "");
            bannerView.loadNextLoader();
        }
	}
}
