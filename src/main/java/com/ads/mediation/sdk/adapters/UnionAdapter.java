package com.ads.mediation.sdk.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.ads.mediation.AdFormat;
import com.ads.mediation.AdItem;
import com.ads.mediation.AdRequest;
import com.ads.mediation.sdk.api.BannerAdapter;
import com.ads.mediation.sdk.api.BannerListener;
import com.ads.mediation.sdk.api.CombinedAdapter;
import com.ads.mediation.sdk.api.InterstitialAdapter;
import com.ads.mediation.sdk.api.InterstitialListener;
import com.ads.mediation.sdk.network.AdUtils;
import com.selnenia.adsdk.b_2;
import com.selnenia.adsdk.c_2;
import com.selnenia.adsdk.banner.a_2;
import com.selnenia.adsdk.banner.p;
import com.selnenia.adsdk.r;

/**
 * Wraps the Union ad SDK through its singleton c_2. The interstitial is created at load time and
 * shown directly by show.
 */
public class UnionAdapter implements BannerAdapter, InterstitialAdapter, CombinedAdapter {
    private final static String TAG = UnionAdapter.class.getSimpleName();

    private a_2 bannerAd;
    private p interstitialAd;

    /**
     * Cleared on every banner load but never read or set to true in this class.
     */
    private boolean loaded = false;

    @Override
    public String getName() {
        return "union";
    }

    @Override
    public void loadBanner(final BannerListener listener, Activity activity,AdItem config, AdFormat adFormat, AdRequest adRequest) {
        // Any exception during banner setup is only printed; the listener gets no onFailed, so the
        // mediation layer may wait without a result.
        try {
            AdUtils.logDebugWithTag(TAG, " Request a Banner form Union Ad SDK...");
            // The Context overload here; the Activity overload is called further below
            c_2.a().a((Context) activity);
            c_2.a().c();
            c_2.a().d();
            c_2.a().a(false);

            // The Activity overload is called after the Context one, so both are registered before
            // the banner is built.
            c_2.a().a(activity);
            loaded = false;

            // The banner size is computed from the activity; the width and height are logged
            // through the SDK's own logger.
            com.selnenia.adsdk.p adSize = com.selnenia.adsdk.p.a(com.selnenia.adsdk.p.a, activity);
            r.f("NewSize width:" + adSize.a());
            r.f("NewSize height:" + adSize.b());

            // The application context is used for the view itself.
            bannerAd = a_2.a(activity.getApplicationContext(), config.getAdHtml(), adSize);
            bannerAd.setAdListener(new UnionBannerListener(this, listener));
            bannerAd.d();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ViewGroup getView() {
        return bannerAd;
    }

    @Override
    public void loadInterstitial(final InterstitialListener listener, Activity activity,AdItem config, AdRequest adRequest) {
        // This object is configured with the ad id but not used afterwards.
        b_2 dialog = new b_2();
        dialog.a(config.getAdHtml());

        // Unlike loadBanner, this setup has no try/catch, so exceptions reach the caller.
        c_2.a().a(activity.getApplicationContext());
        c_2.a().c();
        c_2.a().d();
        c_2.a().a(false);
        c_2.a().a(activity);

        // The interstitial comes from the singleton, with the listener wired in at creation.
        interstitialAd = c_2.a().a(config.getAdHtml(), new UnionInterstitialListener(this, listener));

    }

    @Override
    public void show() {
        if (interstitialAd != null) {
            // There is no readiness check, only a null check.
            interstitialAd.show();
        }
    }

}
