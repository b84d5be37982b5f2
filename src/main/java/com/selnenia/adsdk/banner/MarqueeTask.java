/*
 * A timer task that, on each tick, takes the ad at marqueeIndex as currentAd. If the ad has not
 * expired, it posts its display to the banner's handler and advances the index cyclically. An
 * expired ad starts a new config-and-loader round instead and leaves the index where it was.
 */
package com.selnenia.adsdk.banner;

import java.util.Date;
import java.util.TimerTask;

import com.selnenia.adsdk.AdUtils;
import com.selnenia.adsdk.model.AdDetail;

public class MarqueeTask extends TimerTask {
    final BannerAdView banner;

    protected MarqueeTask(BannerAdView banner) {
	this.banner = banner;
    }

    @Override
    public void run() {
	AdUtils.log(BannerAdView.TAG, "Marquee Ad ...");
	if (banner.adList != null && banner.adList.size() > 0) {
	    // Wrap the index if it is past the end of the list
	    if (banner.marqueeIndex >= banner.adList.size()) {
		banner.marqueeIndex = 0;
	    }
	    banner.currentAd = (AdDetail) banner.adList.get(banner.marqueeIndex);

	    AdUtils.log(
		    BannerAdView.TAG, "Marquee Ad expire:"
			    + banner.dateFormat.format(new Date(
				    banner.currentAd.getCreatedTime())) +
			    " Campaign is: "
		    + banner.currentAd.getCampaignId() + " Impression Key is: "
		    + banner.currentAd.getImprKey() + " pub is:"
		    + banner.adRequest.getPub() + " imageUrl:"
		    + banner.currentAd.getImgUrl() + " package:"
		    + banner.currentAd.getPackageName());

	    long now = AdUtils.now();
	    long createdTime = banner.currentAd.getCreatedTime();

	    // The created time acts as the expiry moment: with createdTime 1000 and now 1500 the
	    // difference is -500, so a reload starts and nothing is shown this tick.
	    if ((createdTime-now) < 0) {
		AdUtils.log(BannerAdView.TAG, "Ad Data is expire. ");
		try {
		    banner.loadConfigAndAds();
		} catch (Exception e) {
		    e.printStackTrace();
		}
	    } else {
		banner.handler.post((new MarqueeShowRunnable(this)));
		// Wraps to the start after the last ad, e.g. with 3 ads the index goes 0, 1, 2, 0.
		if (banner.marqueeIndex ==
			(banner.adList.size() - 1)) {
		    banner.marqueeIndex = 0;
		} else {
		    banner.marqueeIndex = banner.marqueeIndex + 1;
		}
	    }
	}
    }
}
