package com.selnenia.adsdk.banner;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import com.selnenia.adsdk.AdListener;
import com.selnenia.adsdk.AdUtils;

/**
 * Runs on the UI handler once cached ads are in memory: without a listener the ads show at once,
 * otherwise the listener is told and is expected to call showAd. Ads already rotating take a later
 * read's list on the next tick, so one load is told once.
 */
class LoadedAdRunnable implements Runnable {
    final BannerAdView banner;

    LoadedAdRunnable(BannerAdView banner) {
	this.banner = banner;
    }

    @Override
    public void run() {
	if (banner.marqueeTimer != null) {
	    return;
	}
	if (banner.adListener == null) {
	    banner.showAd();
	} else {
	    AdUtils.log(BannerAdView.TAG, "Ad is Loaded.");
	    try {
		Method method = AdListener.class
			.getDeclaredMethod("onAdLoaded");
		method.setAccessible(true);
		try {
		    method.invoke(banner.adListener);
		} catch (IllegalAccessException e) {
		    e.printStackTrace();
		} catch (InvocationTargetException e) {
		    e.printStackTrace();
		}
	    } catch (NoSuchMethodException e) {
		e.printStackTrace();
	    }
	}
    }
}
