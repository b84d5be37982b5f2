/*
 * Loads one banner ad through a network adapter chosen from an AdItem. A caller sets the request
 * and listener, calls initAdapter to pick the adapter, then runs the loader. run only calls
 * loadAd, which reports a request event and hands the listener, activity, config and request to
 * the adapter. If a piece is missing, loadAd sends a failure callback instead of loading.
 */
package com.dalrevex.ad;

import android.app.Activity;

import com.ads.mediation.AdFormat;
import com.ads.mediation.AdItem;
import com.ads.mediation.AdRequest;
import com.ads.mediation.LoadException;
import com.ads.mediation.sdk.adapters.AdmobAdapter;
import com.ads.mediation.sdk.adapters.FacebookAdapter;
import com.ads.mediation.sdk.adapters.UnionAdapter;
import com.ads.mediation.sdk.api.AdEventListener;
import com.ads.mediation.sdk.api.BannerAdapter;
import com.ads.mediation.sdk.api.BannerListener;
import com.a.a.a.network.AdUtils;
import com.ads.mediation.sdk.stat.StatQueue;

public class BannerAdLoader 
implements AdLoader{
	private static final String TAG = BannerAdLoader.class.getSimpleName();
	private AdItem adConfig;
	/**
	 * Stays null until initAdapter recognises a network name; loadAd then treats the null as a
	 * failure.
	 */
	private BannerAdapter adapter;
	private BannerListener bannerListener;
	private AdRequest request;
	private Activity activity;

	public BannerAdLoader(Activity activity) {
		this.activity = activity;
	}

	public void loadAd() {
		AdUtils.logDebugWithTag(TAG, " Load Ad from Adapter ...");
		// loadBanner needs all three. If any is missing and a listener exists, the listener gets
		// onFailed, possibly with a null adapter; with no listener nothing happens.
		if ((this.adapter != null) && (this.activity != null)
				&& (this.bannerListener != null)) {
			// The request event is reported before the load starts, so it is sent even when the
			// adapter later fails.
			StatQueue.reportEvent(this.activity, "act_bannerrequest",
					this.request, this.adapter.getName());
			this.adapter.loadBanner(this.bannerListener, this.activity,
					this.adConfig, AdFormat.BANNER, this.request);
		} else if (this.bannerListener != null) {
			this.bannerListener.onFailed(this.adapter);
		}
	}

	/**
	 * Picks an adapter by the config's network name after checking its SDK class is present; an
	 * unrecognised value leaves the adapter unchanged.
	 */
	public void initAdapter(AdItem adItem) throws LoadException {
		this.adConfig = adItem;
		if (this.adConfig == null) {
			// A null item keeps any earlier adapter, since only adConfig was replaced.
			return;
		}
		try {
			if ("facebook".equals(this.adConfig.getNetworkName())) {
				// Class.forName throws ClassNotFoundException when this network's SDK class is
				// absent, and the catch below turns that into a LoadException.
				Class.forName("com.facebook.ads.Ad");
				this.adapter = new FacebookAdapter();
			} else if ("union".equals(this.adConfig.getNetworkName())) {
				Class.forName("com.selnenia.adsdk.AdConfig");
				this.adapter = new UnionAdapter();
			} else if ("admob".equals(this.adConfig.getNetworkName())) {
				Class.forName("com.google.android.gms.ads.AdView");
				this.adapter = new AdmobAdapter();
			}
			return;
		} catch (ClassNotFoundException exception) {
			// The report carries this.request, so setRequest must be called before initAdapter for
			// a failure report to include the request.
			StatQueue.reportEvent(this.activity, "error_crash_verify_error",
					this.request, this.adConfig.getNetworkName()
							+ " dependencies class doesn't found.");
			throw new LoadException(adConfig.getNetworkName() + " dependencies \""
					+ exception.getLocalizedMessage() + "\" class doesn't found.");
		}
	}

	public void setEventListener(AdEventListener listener) {
		// The cast throws ClassCastException if the listener is not a BannerListener.
		this.bannerListener = (BannerListener) listener;
	}

	public void setRequest(AdRequest request) {
		this.request = request;
	}

	/**
	 * The load runs on whichever thread calls run, for example a TaskExecutor pool thread.
	 */
	public void run() {
		loadAd();
	}
}
