/*
 * Forwards each loader's progress count to the banner's onCountLoaded, which adds it to the
 * running total.
 */
package com.selnenia.adsdk.banner;

import com.selnenia.adsdk.fetch.LoadListener;

class LoadCountListener implements LoadListener {
    final BannerAdView banner;

    LoadCountListener(BannerAdView banner) {
	this.banner = banner;
    }

    @Override
    public void onProgress(int progress) {
	banner.onCountLoaded(progress);
    }
}
