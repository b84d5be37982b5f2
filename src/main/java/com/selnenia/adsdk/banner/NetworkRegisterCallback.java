/*
 * Once AdRequester reports success, registers the banner's connectivity receiver; any exception
 * from registering is printed and dropped.
 */
package com.selnenia.adsdk.banner;

import com.selnenia.adsdk.config.RequestListener;

class NetworkRegisterCallback implements RequestListener {
    final BannerAdView banner;

    NetworkRegisterCallback(BannerAdView banner) {
	this.banner = banner;
    }

    @Override
    public void onSuccess() {
	try {
	    banner.registerNetworkListener();
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }
}
