package com.ads.mediation.config;

import com.ads.mediation.AdItem;

/**
 * One row of the mediation config: the network name (facebook, union, admob) and that network's
 * placement id.
 */
class MediationAdItem implements AdItem {
	private final String advertiser;
	private final String adinfo;

	/**
	 * Both strings are kept as read from the server or the cache row.
	 */
	MediationAdItem(String advertiser, String adinfo) {
		this.advertiser = advertiser;
		this.adinfo = adinfo;
	}

	@Override
	public String getNetworkName() {
		return advertiser;
	}

	@Override
	public String getPlacementId() {
		return adinfo;
	}
}
