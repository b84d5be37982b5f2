/*
 * Adapts the Google Mobile Ads SDK to the mediation interfaces under the name "admob". loadBanner
 * and loadInterstitial each build an SDK request, mark test devices when a request id is given,
 * create a fresh ad object and attach a listener class that turns SDK callbacks into mediation
 * events. The banner view and the interstitial are kept in fields so getView and show can reach
 * them after loading. show also uses the listener saved by loadInterstitial, so it acts only after
 * a load has run.
 */
package com.ads.mediation.sdk.adapters;

import android.app.Activity;
import android.view.ViewGroup;

import com.ads.mediation.AdFormat;
import com.ads.mediation.AdItem;
import com.ads.mediation.AdRequest;
import com.ads.mediation.sdk.api.BannerAdapter;
import com.ads.mediation.sdk.api.BannerListener;
import com.ads.mediation.sdk.api.CombinedAdapter;
import com.ads.mediation.sdk.api.InterstitialAdapter;
import com.ads.mediation.sdk.api.InterstitialListener;
import com.a.a.a.network.AdUtils;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobAdapter implements BannerAdapter, InterstitialAdapter, CombinedAdapter {
    static final String TAG = AdmobAdapter.class.getSimpleName();

    /**
     * Replaced on each loadBanner call; it is null until the first call, and getView returns null
     * until then.
     */
    private AdView bannerView;
    private InterstitialAd interstitialAd;
    /**
     * Set by loadInterstitial and kept only so show can report the impression itself.
     */
    private InterstitialListener interstitialListener;

    @Override
    public String getName() {
        return "admob";
    }

    @Override
    public void loadBanner(final BannerListener listener, Activity activity, AdItem config, AdFormat adFormat, AdRequest adRequest) {
        bannerView = new AdView(activity.getApplicationContext());

        com.google.android.gms.ads.AdRequest.Builder adRequestBuilder =
                new com.google.android.gms.ads.AdRequest.Builder();

        // getRequestId must not be null, since equals is called on it. A non-empty id registers
        // both the emulator and that device id as test devices, so the SDK serves test ads to
        // them.
        if (!adRequest.getRequestId().equals("")) {
            AdUtils.logDebugWithTag(TAG, "Test Device ID:" + adRequest.getRequestId());
            adRequestBuilder.addTestDevice(com.google.android.gms.ads.AdRequest.DEVICE_ID_EMULATOR)
                    .addTestDevice(adRequest.getRequestId());
        }

        com.google.android.gms.ads.AdRequest request = adRequestBuilder.build();

        AdUtils.logDebug("adConfig id:" + config.getPlacementId());

        // SMART_BANNER lets the SDK size the banner to the screen width.
        bannerView.setAdSize(AdSize.SMART_BANNER);
        bannerView.setAdUnitId(config.getPlacementId());
        bannerView.loadAd(request);

        // Each SDK banner callback is turned into a BannerListener call that names this adapter as
        // the provider.
        AdmobBannerListener adListener = new AdmobBannerListener(this, listener);
        bannerView.setAdListener(adListener);

        bannerView.loadAd(request);
    }


    @Override
    public void loadInterstitial(final InterstitialListener listener, Activity activity, AdItem config, AdRequest adRequest) {
        interstitialAd = new InterstitialAd(activity.getApplicationContext());

        com.google.android.gms.ads.AdRequest.Builder adRequestBuilder =
                new com.google.android.gms.ads.AdRequest.Builder();

        if (!adRequest.getRequestId().equals("")) {
            AdUtils.logDebugWithTag(TAG, "Test Device ID:" + adRequest.getRequestId());
            adRequestBuilder.addTestDevice(com.google.android.gms.ads.AdRequest.DEVICE_ID_EMULATOR)
                    .addTestDevice(adRequest.getRequestId());
        }

        com.google.android.gms.ads.AdRequest request = adRequestBuilder.build();
        // The SDK needs the ad unit id to be set before loadAd is called.
        interstitialAd.setAdUnitId(config.getPlacementId());

        this.interstitialListener = listener;

        // This listener leaves onAdOpened unforwarded, because show reports the impression.
        AdmobInterstitialListener adListener = new AdmobInterstitialListener(this, listener);
        interstitialAd.setAdListener(adListener);

        interstitialAd.loadAd(request);
    }


    @Override
    public ViewGroup getView() {
        return bannerView;
    }

    @Override
    public void show() {
        // Nothing happens unless an interstitial exists and isLoaded() returns true; otherwise
        // show is silently ignored.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            if (interstitialListener != null) {
                // The impression is reported before show() is called, not from an SDK callback.
                interstitialListener.onImpression(this);
            }

            interstitialAd.show();
        }
    }

}
