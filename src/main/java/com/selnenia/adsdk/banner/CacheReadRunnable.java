package com.selnenia.adsdk.banner;

import java.util.ArrayList;
import java.util.Date;

import com.selnenia.adsdk.AdUtils;
import com.selnenia.adsdk.model.AdDetail;
import com.selnenia.adsdk.utils.FileNameUtils;

/**
 * Worker that turns the cache cursor into AdDetail objects, downloading missing images first, then
 * swaps the result into adList. The banner's reader threads share this one runnable, its cursor and
 * pending list, so a read holds the banner's lock, which onCountLoaded takes to swap the cursor.
 */
class CacheReadRunnable implements Runnable {
    final BannerAdView banner;

    CacheReadRunnable(BannerAdView banner) {
	this.banner = banner;
    }

    @Override
    public void run() {
	synchronized (banner) {
	    read();
	}
    }

    private void read() {
	if (banner.cursor != null && banner.cursor.moveToFirst()) {
	    do {
		AdDetail ad = new AdDetail();

		// Column positions follow the cache table layout; 3 and 11 are not read.
		ad.setAdType(banner.cursor.getString(1));
		ad.setMatType(banner.cursor.getString(2));
		ad.setClickUrl(banner.cursor.getString(5));
		ad.setImgUrl(banner.cursor.getString(4));
		ad.setImprKey(banner.cursor.getString(7));
		ad.setPackageName(banner.cursor.getString(8));
		ad.setAppName(banner.cursor.getString(9));
		ad.setAppDesc(banner.cursor.getString(10));
		ad.setCampaignId(banner.cursor.getString(6));
		ad.setCreatedTime(banner.cursor.getLong(12));

		Date date = new Date(ad.getCreatedTime());
		AdUtils.log(BannerAdView.TAG,
			"Fetch a data campagin id:" + ad.getCampaignId()
				+ " impression key:" + ad.getImprKey()
				+ " image_path:" + ad.getImgUrl() + " pub:"
				+ banner.adRequest.getPub() + " expire: "
				+ banner.dateFormat.format(date));

		String fname = FileNameUtils.toFileName(ad.getImgUrl());

		// fetch the image only when it is not cached yet
		if (!AdUtils.exists(banner.context, fname)) {
		    String imgPath = AdUtils.getFilePath(banner.context, fname);
		    AdUtils.downloadImage(ad.getImgUrl(), imgPath);
		}
		banner.pendingAdList.add(ad);

	    } while (banner.cursor != null && banner.cursor.moveToNext());

	    // Interrupts the thread running this reader and only sets its flag; the list swap still
	    // completes.
	    banner.loadThread.interrupt();
	    banner.adList.clear();
	    // Builds the shown list from a copy so clearing the pending list below leaves it intact.
	    banner.adList = (ArrayList) banner.pendingAdList.clone();
	    AdUtils.log(BannerAdView.TAG, "It has " + banner.adList.size()
		    + " Ad in memory");

	    banner.pendingAdList.clear();
	    banner.handler.post(banner.loadedRunnable);
	    // Closing and dropping the cursor keeps the next run from reading the same rows twice
	    // unless a new query is made.
	    if (banner.cursor != null) {
		banner.cursor.close();
	    }
	    banner.cursor = null;
	}
    }
}
