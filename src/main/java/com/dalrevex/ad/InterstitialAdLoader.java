/*
 * Loads and shows an interstitial ad through a network adapter chosen from an AdItem. A caller
 * sets the request and listener, calls initAdapter, then runs the loader. loadAd reports a request
 * event and asks the adapter to load. show is called later on the same adapter. If the adapter,
 * activity or listener is missing, loadAd sends a failure callback instead of loading.
 */
package com.dalrevex.ad;

import android.app.Activity;

import com.ads.mediation.AdItem;
import com.ads.mediation.AdRequest;
import com.ads.mediation.LoadException;
import com.ads.mediation.sdk.adapters.AdmobAdapter;
import com.ads.mediation.sdk.adapters.FacebookAdapter;
import com.ads.mediation.sdk.adapters.UnionAdapter;
import com.ads.mediation.sdk.api.AdEventListener;
import com.ads.mediation.sdk.api.InterstitialAdapter;
import com.ads.mediation.sdk.api.InterstitialListener;
import com.a.a.a.network.AdUtils;
import com.ads.mediation.sdk.stat.StatQueue;

public class InterstitialAdLoader 
implements AdLoader{
	private static final String TAG = InterstitialAdLoader.class.getSimpleName();
	private AdItem adConfig;
	private InterstitialAdapter adapter;
	private InterstitialListener interstitialListener;
	private AdRequest request;
	private Activity activity;

	public InterstitialAdLoader(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Calls show on the adapter; without an adapter it does nothing.
	 */
	public void show() {
		if (this.adapter != null) {
			this.adapter.show();
		}
	}

	public void initAdapter(AdItem adItem) throws LoadException {
		this.adConfig = adItem;
		try {
			// A null item skips every check and keeps whatever adapter was set before.
			if (this.adConfig != null) {
				if ("facebook".equals(this.adConfig.getNetworkName())) {
					// Facebook needs both this support class and its SDK class. If either is
					// missing, loading stops here with a LoadException before any adapter is
					// built.
					Class.forName("android.support.v4.content.LocalBroadcastManager");
					Class.forName("com.facebook.ads.Ad");
					this.adapter = new FacebookAdapter();
				} else if ("union".equals(this.adConfig.getNetworkName())) {
					Class.forName("com.selnenia.adsdk.AdConfig");
					this.adapter = new UnionAdapter();
				} else if ("admob".equals(this.adConfig.getNetworkName())) {
					Class.forName("com.google.android.gms.ads.AdView");
					this.adapter = new AdmobAdapter();
				}
			}
			return;
		} catch (ClassNotFoundException exception) {
			// The report uses this.request, so a request set before initAdapter is included in the
			// failure event.
			StatQueue.reportEvent(this.activity, "error_crash_verify_error",
					this.request, this.adConfig.getNetworkName()
							+ " dependencies class doesn't found.");
			throw new LoadException(adConfig.getNetworkName() + " dependencies \""
					+ exception.getLocalizedMessage() + "\" class doesn't found.");
		}
	}

	public void setEventListener(AdEventListener listener) {
		// Throws ClassCastException if the listener is not an InterstitialListener.
		this.interstitialListener = (InterstitialListener) listener;
	}

	public void setRequest(AdRequest request) {
		this.request = request;
	}

	public void loadAd() {
		AdUtils.logDebugWithTag(TAG, " Load Ad from Adapter ...");
		// If any of the three is missing, a registered listener gets onFailed, possibly with a
		// null adapter; with no listener, nothing happens.
		if ((this.adapter != null) && (this.activity != null)
				&& (this.interstitialListener != null)) {
			// Reported before the load starts, so the event is sent even if the adapter then
			// fails.
			StatQueue.reportEvent(this.activity, "act_interstitialrequest",
					this.request, this.adapter.getName());
			this.adapter.loadInterstitial(this.interstitialListener, this.activity,
					this.adConfig, this.request);
		} else if (this.interstitialListener != null) {
			this.interstitialListener.onFailed(this.adapter);
		}
	}

	public void run() {
		loadAd();
	}
}
