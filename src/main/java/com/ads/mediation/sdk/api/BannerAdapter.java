/*
 * Banner contract: loadBanner starts a request and reports the outcome to the given listener,
 * after which getView supplies the view to place.
 */
package com.ads.mediation.sdk.api;

import android.app.Activity;

import com.ads.mediation.AdFormat;
import com.ads.mediation.AdItem;
import com.ads.mediation.AdRequest;

public interface BannerAdapter extends AdProvider {

	void loadBanner(final BannerListener listener, Activity activity,AdItem config, AdFormat adFormat, AdRequest adRequest);
	
}
