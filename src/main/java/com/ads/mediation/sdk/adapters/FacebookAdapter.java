/*
 * Adapts the Facebook ads SDK under the name "facebook". loadBanner builds a fixed-size banner
 * view with a banner listener and an impression logger; loadInterstitial builds an interstitial
 * whose listener forwards its events. show displays the most recently loaded interstitial, but
 * only once the SDK says it is loaded. Unlike the Admob adapter, the interstitial impression comes
 * from the SDK's own display callback.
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
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class FacebookAdapter implements BannerAdapter, InterstitialAdapter, CombinedAdapter {
    static final String TAG = FacebookAdapter.class.getSimpleName();

    /**
     * Null until loadBanner runs; getView returns this field as it stands.
     */
    private AdView bannerAd;
    private InterstitialAd interstitialAd;

    @Override
    public String getName() {
        return "facebook";
    }

    @Override
    public void loadBanner(final BannerListener listener, Activity activity, AdItem config, AdFormat adFormat, AdRequest adRequest) {
        AdUtils.logDebugWithTag(TAG, " Request a Banner form Facebook Ad SDK...");

        // The SDK takes the Activity as context and the placement id up front; BANNER_320_50 fixes
        // the banner at 320 by 50.
        bannerAd = new AdView(activity, config.getPlacementId(), AdSize.BANNER_320_50);
        bannerAd.destroy();
        // Listeners are attached before loadAd() so that no load callback is missed.
        bannerAd.setAdListener(new FacebookBannerListener(this, listener));
        // Banner impressions only reach the log through FacebookImpressionListener; the
        // BannerListener is not told of them.
        bannerAd.setImpressionListener(new FacebookImpressionListener(this));
        bannerAd.loadAd();
    }

    @Override
    public ViewGroup getView() {
        return bannerAd;
    }

    @Override
    public void loadInterstitial(final InterstitialListener listener, Activity activity, AdItem config, AdRequest adRequest) {
        // Each call replaces the previous interstitial, so show acts only on the most recent load.
        interstitialAd = new InterstitialAd(activity, config.getPlacementId());

        InterstitialAdListener adListener = new FacebookInterstitialListener(this, listener);
        interstitialAd.setAdListener(adListener);
        interstitialAd.loadAd();
    }

    @Override
    public void show() {
        if (interstitialAd != null) {
            // show does nothing until isAdLoaded() is true, so calling it early is ignored and not
            // retried.
            if (interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            }

        }
    }


}
