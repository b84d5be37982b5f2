/*
 * Reacts to connectivity reported by the banner's receiver: when the network is available it loads
 * config and starts the ad loaders, and when it is unavailable it reports failure code 2 to the
 * listener.
 */
package com.selnenia.adsdk.banner;

import com.selnenia.adsdk.AdUtils;
import com.selnenia.adsdk.utils.NetworkListener;

class NetworkStateListener implements NetworkListener {
    final BannerAdView banner;

    NetworkStateListener(BannerAdView banner) {
	this.banner = banner;
    }

    /**
     * Unregisters the receiver, once, then loads config and ads.
     */
    @Override
    public void onAvailable() {
	AdUtils.log(BannerAdView.TAG, "Network is available");
	try {
	    if (banner.context != null && banner.networkReceiver != null) {
		banner.unregisterNetworkListener();
		AdUtils.log(BannerAdView.TAG, "Close Network listener");
	    }

	    // Throws when the config is not ready, after the listener has already had code 1, so the
	    // catch below only prints.
	    banner.loadConfigAndAds();
	} catch (IllegalArgumentException iae) {
	    iae.printStackTrace();
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    @Override
    public void onUnavailable() {
	AdUtils.log(BannerAdView.TAG, "Network is not available");
	banner.notifyAdFailed(2);
    }
}
