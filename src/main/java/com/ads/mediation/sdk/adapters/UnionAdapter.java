/*
 * Adapts a picture-ad SDK under the name "union", configuring its shared AdConfig singleton on
 * every load. loadBanner creates a banner view scaled to the activity and hands its events to
 * UnionBannerListener. loadInterstitial asks AdConfig for a picture dialog bound to
 * UnionInterstitialListener. Both load methods repeat the same init, resumeDownloads, loadWallAds,
 * setDebug and setActivity steps, so neither depends on the other having run first.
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
import com.selnenia.adsdk.AdConfig;
import com.selnenia.adsdk.banner.BannerAdView;
import com.selnenia.adsdk.banner.PictureAdDialog;

/**
 * Wraps the Union ad SDK through its hub AdConfig. The interstitial is created at load time and
 * shown directly by show.
 */
public class UnionAdapter implements BannerAdapter, InterstitialAdapter, CombinedAdapter {
    final static String TAG = UnionAdapter.class.getSimpleName();

    /**
     * Null until a loadBanner call reaches BannerAdView.create; if setup throws before that, the
     * previous view is kept.
     */
    private BannerAdView bannerAd;
    private PictureAdDialog interstitialAd;

    private boolean loaded = false;

    @Override
    public String getName() {
        return "union";
    }

    @Override
    public void loadBanner(final BannerListener listener, Activity activity,AdItem config, AdFormat adFormat, AdRequest adRequest) {
        // An exception during banner setup fails the load, so the mediation layer tries the next
        // network.
        try {
            AdUtils.logDebugWithTag(TAG, " Request a Banner form Union Ad SDK...");
            // The Context here; the Activity is set further below
            AdConfig.getInstance().init(activity);
            AdConfig.getInstance().resumeDownloads();
            AdConfig.getInstance().loadWallAds();
            // SDK debug output is switched off again on every load.
            AdConfig.getInstance().setDebug(false);

            // The Activity is set after the Context, so both are registered before
            // the banner is built.
            AdConfig.getInstance().setActivity(activity);
            loaded = false;

            // DEFAULT is scaled for the activity's display; the resulting width and height are
            // logged below.
            com.selnenia.adsdk.AdSize adSize = com.selnenia.adsdk.AdSize.DEFAULT.scaleFor(activity, com.selnenia.adsdk.AdSize.DEFAULT);
            com.selnenia.adsdk.AdUtils.log(TAG, "NewSize width:" + adSize.getWidth());
            com.selnenia.adsdk.AdUtils.log(TAG, "NewSize height:" + adSize.getHeight());

            // Built with the application context, while AdConfig was given the Activity itself.
            bannerAd = BannerAdView.create(activity.getApplicationContext(), config.getPlacementId(), adSize);
            bannerAd.setAdListener(new UnionBannerListener(this, listener));
            // showAd starts the banner; UnionBannerListener calls showAd again once an ad has
            // loaded.
            bannerAd.showAd();
        } catch (Exception e) {
            e.printStackTrace();
            // The failure is reported directly here, with no SDK callback behind it.
            listener.onFailed(this);
        }
    }

    @Override
    public ViewGroup getView() {
        return bannerAd;
    }

    @Override
    public void loadInterstitial(final InterstitialListener listener, Activity activity,AdItem config, AdRequest adRequest) {
        com.selnenia.adsdk.AdRequest unionRequest = new com.selnenia.adsdk.AdRequest();
        unionRequest.setPub(config.getPlacementId());

        // Unlike loadBanner, init gets the application context here, and there is no try block, so
        // an SDK exception reaches the caller.
        AdConfig.getInstance().init(activity.getApplicationContext());
        AdConfig.getInstance().resumeDownloads();
        AdConfig.getInstance().loadWallAds();
        AdConfig.getInstance().setDebug(false);
        AdConfig.getInstance().setActivity(activity);

        // The returned dialog is stored for show; its load result arrives later through
        // UnionInterstitialListener.
        interstitialAd = AdConfig.getInstance().openPictureAd(config.getPlacementId(), new UnionInterstitialListener(this, listener));

    }

    @Override
    public void show() {
        // There is no loaded check: show reaches the dialog whenever loadInterstitial has stored
        // one, even before onLoaded.
        if (interstitialAd != null) {
            interstitialAd.show();
        }
    }

}
