package com.ads.mediation.sdk.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import com.ads.mediation.AdRequest;
import com.ads.mediation.BannerAdView;
import com.ads.mediation.InterstitialAd;
import com.ads.mediation.sdk.stat.StatQueue;
import com.google.android.gms.ads.AdActivity;
import com.selnenia.adsdk.banner.PictureAdDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubAdServer;
import testsupport.Stub;

/**
 * Each network's adapter fills a banner and an interstitial through the mediation API.
 */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    Activity activity;

    @Before
    public void setUp() throws Exception {
        Stub.online();
        // the union views load once told that the network is up (sticky, as the system sends it)
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Same count as in MediationWaterfallTest: the key, this request's hash and the URL-encoded
     * network pair.
     */
    static int logged(AdRequest request, String key, String network) {
        return StubAdServer.requestsWith("GET clicks.example/index.php", "logkey=" + key + "&",
                request.getRequestHash(), "network%22%3A%22" + network + "%22").size();
    }

    /** The network view the mediation banner holds once it is shown. */
    static View shownBanner(final BannerAdView banner) throws Exception {
        Stub.await("banner shown", () -> banner.getVisibility() == View.VISIBLE);
        // The banner's first child holds the network's view as its own first child.
        return ((ViewGroup) banner.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void facebookFillsBanner() throws Exception {
        BannerAdView banner = new BannerAdView(activity);
        AdRequest request = AdRequest.create("unit-facebook");
        banner.loadAd(request);

        assertTrue(shownBanner(banner) instanceof com.facebook.ads.AdView);
        assertEquals(1, logged(request, "act_bannersuccess", "facebook"));
    }

    @Test
    public void admobFillsInterstitialAndShowsIt() throws Exception {
        final AdRequest request = AdRequest.create("unit-admob");
        new InterstitialAd(activity).loadAd(request);

        Stub.await("impression logged", () -> logged(request, "act_interstitialshow", "admob") == 1);
        // An AdMob interstitial shows by starting AdActivity, so the test checks the next started
        // activity.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void unionFillsBanner() throws Exception {
        BannerAdView banner = new BannerAdView(activity);
        final AdRequest request = AdRequest.create("unit-union");
        banner.loadAd(request);

        // A union fill shows the union SDK's own BannerAdView inside the mediation banner.
        assertTrue(shownBanner(banner) instanceof com.selnenia.adsdk.banner.BannerAdView);
        // the queue sends in order: once a report queued after the show arrives, so has the show
        final int startups = StubAdServer.requestsWith("logkey=act_startup&").size();
        StatQueue.reportStartup(activity);
        Stub.await("reports sent", () -> StubAdServer.requestsWith("logkey=act_startup&").size() > startups);
        assertEquals(1, logged(request, "act_bannershow", "union"));
        assertEquals(1, logged(request, "act_bannersuccess", "union"));
    }

    @Test
    public void unionFillsInterstitialAndShowsIt() throws Exception {
        final AdRequest request = AdRequest.create("unit-union");
        new InterstitialAd(activity).loadAd(request);

        // A union interstitial shows as a PictureAdDialog.
        Stub.await("picture dialog shown", () -> ShadowDialog.getLatestDialog() instanceof PictureAdDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Stub.await("impression logged", () -> logged(request, "act_interstitialshow", "union") == 1);
        assertEquals(1, logged(request, "act_interstitialsuccess", "union"));
    }
}
