/*
 * Load listener that forwards each progress count from a PopupAdLoader to the picture view's
 * onCountLoaded.
 */
package com.selnenia.adsdk.banner;

import com.selnenia.adsdk.fetch.LoadListener;

class PictureAdCallback implements LoadListener {
	final PictureAdView adView;

	PictureAdCallback(PictureAdView pictureadview) {
		adView = pictureadview;
	}

	@Override
	public void onProgress(int count) {
		adView.onCountLoaded(count);
	}
}
