package com.ads.mediation.config;

import com.ads.mediation.AdItem;

/**
 * One row of the mediation config: the network name (facebook, union, admob) as the ad URL and
 * that network's placement id as the ad HTML.
 */
class MediationAdItem implements AdItem {
	private final String advertiser;
	private final String adinfo;

	MediationAdItem(String advertiser, String adinfo) {
		this.advertiser = advertiser;
		this.adinfo = adinfo;
	}

	@Override
	public String getAdUrl() {
		return advertiser;
	}

	@Override
	public String getAdHtml() {
		return adinfo;
	}
}
