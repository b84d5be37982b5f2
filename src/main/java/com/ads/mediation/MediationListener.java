package com.ads.mediation;

/**
 * App listener of a BannerAdView or InterstitialAd; override the callbacks you need.
 * onAdLoaded is invoked by reflection on this class, so it must stay declared here.
 */
public abstract class MediationListener {

	/**
	 * An ad was loaded by one of the networks.
	 */
	public void onAdLoaded() {
	}
}
