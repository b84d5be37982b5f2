/*
 * Posted by BannerAdView.showAd: makes a hidden banner visible once an ad is loaded and reports
 * the impression through the view's event listener.
 */
package com.ads.mediation;

import android.view.View;

class ShowAdTask implements Runnable {

	final BannerAdView bannerView;
	
	ShowAdTask(BannerAdView bannerAdView) {
		bannerView = bannerAdView;
	}
	
	@Override
	public void run() {
        if (!bannerView.isShown() && bannerView.loadedAd != null) {
            bannerView.setVisibility(View.VISIBLE);
            bannerView.adEventListener.onImpression(bannerView.loadedAd);
        }
	}
}
