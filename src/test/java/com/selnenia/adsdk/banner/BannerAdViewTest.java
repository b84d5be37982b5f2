package com.selnenia.adsdk.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.selnenia.adsdk.AdListener;
import com.selnenia.adsdk.AdSize;
import com.selnenia.adsdk.AdUtils;
import com.selnenia.adsdk.config.AdRequester;
import com.selnenia.adsdk.fetch.AdCache;
import com.selnenia.adsdk.model.AdDetail;
import com.selnenia.adsdk.stats.StatRecorder;
import com.selnenia.adsdk.utils.FileNameUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import stubserver.StubAdServer;
import testsupport.Stub;

@RunWith(RobolectricTestRunner.class)
public class BannerAdViewTest {
    /** Keys given to StatRecorder.record during a test. */
    static final List recorded = Collections.synchronizedList(new ArrayList());
    static Object previousRecorder;

    Activity activity;
    final List<BannerAdView> banners = new ArrayList();
    final List played = Collections.synchronizedList(new ArrayList());
    final List loaded = new ArrayList();
    final List failures = new ArrayList();

    /** Fresh union singletons for this test's app, and a StatRecorder that keeps what it records. */
    static void resetUnion(Context context) throws Exception {
        // Clearing each static "instance" makes getInstance build fresh singletons bound to this
        // test's context.
        for (String cls : new String[] {"com.selnenia.adsdk.AdConfig", "com.selnenia.adsdk.config.AdConfig",
                "com.selnenia.adsdk.fetch.AdCache", "com.selnenia.adsdk.db.AdDatabase",
                "com.selnenia.adsdk.stats.StatManager"}) {
            Field f = Class.forName(cls).getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        com.selnenia.adsdk.AdConfig.getInstance().init(context);
        recorded.clear();
        Field f = StatRecorder.class.getDeclaredField("instance");
        f.setAccessible(true);
        // Kept so tearDown can put the original recorder back.
        previousRecorder = f.get(null);
        f.set(null, new StatRecorder(context) {
            @Override
            public void record(String key) {
                recorded.add(key);
                // Still calls super, so the stat is sent as usual.
                super.record(key);
            }
        });
    }

    static void restoreRecorder() throws Exception {
        if (previousRecorder != null) {
            Field f = StatRecorder.class.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, previousRecorder);
        }
    }

    /** Whether a recorded key holds every part (URL-encoded as StatManager sends them). */
    static boolean wasRecorded(String... parts) {
        synchronized (recorded) {
            for (Object key : recorded) {
                boolean all = true;
                for (String part : parts) {
                    all &= ((String) key).contains(part);
                }
                if (all) {
                    return true;
                }
            }
        }
        return false;
    }

    static AdDetail ad(String campaign, String matType, String image) {
        AdDetail ad = new AdDetail();
        ad.setCampaignId(campaign);
        ad.setMatType(matType);
        ad.setImgUrl("http://ads.example/img/" + image);
        // The click URL uses the third character of the campaign id, so "101" gives
        // ".../click/app1".
        ad.setClickUrl("http://ads.example/click/app" + campaign.charAt(2));
        ad.setImprKey("impr" + campaign);
        // A created time 600000 ahead of now counts as not expired. The expired test sets it in
        // the past.
        ad.setCreatedTime(AdUtils.now() + 600000);
        return ad;
    }

    @Before
    public void setUp() throws Exception {
        Stub.online();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        resetUnion(activity);
    }

    @After
    public void tearDown() throws Exception {
        for (BannerAdView banner : banners) {
            // Stops the banner's tasks so they do not run into the next test.
            banner.cancelTasks();
        }
        restoreRecorder();
    }

    BannerAdView banner(String pub, final List played) {
        final BannerAdView banner = BannerAdView.create(activity, pub, AdSize.DEFAULT);
        banner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                loaded.add(banner);
                // The listener shows the banner as soon as it loads.
                banner.showAd();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                failures.add(errorCode);
            }

            @Override
            public void onAdPlay(Message msg) {
                // Collects the campaign id of each played ad from the "data" extra.
                played.add(((AdDetail) msg.getData().getSerializable("data")).getCampaignId());
            }
        });
        activity.setContentView(banner);
        banners.add(banner);
        return banner;
    }

    void connectivityChanged() {
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** How many receivers watch connectivity. */
    int watchers() {
        // Counts receivers registered for the connectivity action.
        return shadowOf(activity.getApplication())
                .getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).size();
    }

    @Test
    public void bannerShowsServerAdsRotatesThemAndHandsAClickToDownloadStarter() throws Exception {
        final BannerAdView banner = banner("pub-banner", played);
        banner.showAd();
        // The network receiver is registered only after the config arrives. The broadcast below
        // then triggers the ad load.
        Stub.await("network watched after the config", () -> banner.networkReceiver != null);
        // The config is fetched exactly once for the pub.
        assertEquals(1, StubAdServer.requestsWith("ads.example/sdk.config?pub=pub-banner").size());
        connectivityChanged();
        Stub.await("an ad shown", () -> !played.isEmpty());
        // Once an ad plays, the connectivity receiver is gone.
        assertEquals(0, watchers());

        assertTrue(StubAdServer.requestsWith("adtype=banner", "pub=pub-banner").size() > 0);
        AdDetail shown = banner.currentAd;
        assertTrue(AdUtils.exists(activity, FileNameUtils.toFileName(shown.getImgUrl())));
        assertEquals(View.VISIBLE, banner.imageView.getVisibility());
        assertNotNull(banner.imageView.getDrawable());
        Stub.await("show reported", () -> wasRecorded("action%3Dtab_bannershow", "ref%3Dsdk_banner",
                "campaign_id%3D" + shown.getCampaignId(), "pub%3Dpub-banner"));

        banner.imageView.performClick();
        Stub.await("click reported", () -> wasRecorded("action%3Dtab_bannerclick",
                "campaign_id%3D" + shown.getCampaignId()));
        Stub.await("click followed", () -> !StubAdServer.requestsWith(shown.getClickUrl().substring(7)).isEmpty());

        // One feed request per configured ad, each answered with one ad: every cached ad rotates,
        // and the load tells the listener once.
        Stub.await("every ad rotated", () -> played.containsAll(Arrays.asList("101", "102")));
        // Two configured ads make exactly two feed requests.
        assertEquals(2, StubAdServer.requestsWith("adtype=banner", "pub=pub-banner").size());
        Cursor cursor = AdCache.getInstance(activity).queryAds(banner.adRequest);
        assertEquals(2, cursor.getCount());
        cursor.close();
        synchronized (banner) {
            // the cache readers post to the main thread under the banner's lock
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The listener hears about the load exactly once, however many ads rotate.
        assertEquals(1, Collections.frequency(loaded, banner));

        // The next banner for the pub rotates both cached ads on the server's period.
        List next = Collections.synchronizedList(new ArrayList());
        banner("pub-banner", next).showAd();
        Stub.await("rotation", () -> next.size() >= 2);
        // Only the first two plays are compared, as a set, because the rotation order is not
        // fixed.
        assertEquals(new HashSet(Arrays.asList("101", "102")), new HashSet(next.subList(0, 2)));

        // a cache read closes the cursor it has read
        Cursor read = AdCache.getInstance(activity).queryAds(banner.adRequest);
        banner.cursor = read;
        // Run directly on the test thread, so the cursor state can be checked right after.
        new CacheReadRunnable(banner).run();
        assertTrue(read.isClosed());
    }

    @Test
    public void offlineFailsWithCode2() throws Exception {
        BannerAdView banner = banner("pub-offline", played);
        banner.showAd();
        Stub.await("network watched", () -> banner.networkReceiver != null);
        Stub.offline();
        connectivityChanged();
        Stub.await("failure", () -> !failures.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // Going offline while waiting fails once, with code 2, and requests no ads.
        assertEquals(Arrays.asList(2), failures);
        assertTrue(StubAdServer.requestsWith("adtype=banner", "pub=pub-offline").isEmpty());

        // still watching for the network until the view goes
        assertEquals(1, watchers());
        ((ViewGroup) banner.getParent()).removeView(banner);
        assertEquals(0, watchers());
    }

    @Test
    public void expiredAdReloadsAndFailsWithCode1WithoutConfig() throws Exception {
        BannerAdView banner = banner("pub-expired", played);
        AdDetail expired = ad("101", "2", "banner1.png");
        // A created time in the past marks the ad as expired.
        expired.setCreatedTime(AdUtils.now() - 1000);
        banner.adList.add(expired);

        // An expired ad with no stored config fails with code 1 and resets the index to 0.
        new MarqueeTask(banner).run();
        assertEquals(1, failures.get(0));
        assertEquals(0, banner.marqueeIndex);

        final boolean[] fetched = new boolean[1];
        AdRequester requester = AdRequester.getInstance(activity);
        // The listener fires once the config is stored.
        requester.setListener(() -> fetched[0] = true);
        requester.request(banner.adRequest);
        Stub.await("config stored", () -> fetched[0]);
        new MarqueeTask(banner).run();
        Stub.await("reload", () -> !StubAdServer.requestsWith("adtype=banner", "pub=pub-expired").isEmpty());
        // With the config stored, the expired ad reloads instead of failing again.
        assertEquals(1, failures.size());
    }

    @Test
    public void marqueeWrapsAndMatTypeChoosesTheEvents() throws Exception {
        BannerAdView banner = banner("pub-rules", played);
        banner.initViews();
        AdDetail bannerAd = ad("301", "2", "banner1.png");
        AdDetail popupAd = ad("302", "1", "popup1.png");
        banner.adList.add(bannerAd);
        banner.adList.add(popupAd);
        // An index past the list's end wraps: index 5 in a list of 2 shows item 0, then moves to
        // 1.
        banner.marqueeIndex = 5;
        MarqueeTask task = new MarqueeTask(banner);

        task.run();
        assertSame(bannerAd, banner.currentAd);
        assertEquals(1, banner.marqueeIndex);
        // Runs the posted show before the next tick.
        shadowOf(Looper.getMainLooper()).idle();
        task.run();
        assertSame(popupAd, banner.currentAd);
        assertEquals(0, banner.marqueeIndex);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, played.size());
        // Clicks the popup ad currently showing. Mat type "1" reports popup events under the
        // interstitial ref, and type "2" reports banner events.
        banner.imageView.performClick();

        Stub.await("events", () -> wasRecorded("action%3Dtab_bannershow", "ref%3Dsdk_banner", "campaign_id%3D301")
                && wasRecorded("action%3Dtab_popup", "ref%3Dsdk_interstitialAd", "campaign_id%3D302")
                && wasRecorded("action%3Dbtn_popupclick", "ref%3Dsdk_interstitialAd", "campaign_id%3D302"));
    }
}
