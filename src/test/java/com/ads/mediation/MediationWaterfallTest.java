package com.ads.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubAdServer;
import testsupport.Stub;

/**
 * The mediation banner and interstitial as an app runs them: config, waterfall, show, events.
 */
@RunWith(RobolectricTestRunner.class)
public class MediationWaterfallTest {
    Activity activity;

    @Before
    public void setUp() throws Exception {
        // Each test starts with the stub network online.
        Stub.online();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The events of one request (its hash) that reached the log server, by key and network. */
    static int logged(AdRequest request, String key, String network) {
        // Counts log requests carrying the key, this request's hash and the URL-encoded JSON pair
        // "network":"<network>". The "&" after the key keeps one key from matching a longer key
        // with the same prefix.
        return StubAdServer.requestsWith("GET clicks.example/index.php", "logkey=" + key + "&",
                request.getRequestHash(), "network%22%3A%22" + network + "%22").size();
    }

    @Test
    public void bannerFallsFromFailingNetworkToNextAndShowsIt() throws Exception {
        final BannerAdView banner = new BannerAdView(activity);
        activity.setContentView(banner);
        final AdRequest request = AdRequest.create("unit-waterfall");
        banner.loadAd(request);

        // Loading runs asynchronously, so the test polls until the banner becomes visible.
        Stub.await("banner shown", () -> banner.getVisibility() == View.VISIBLE);
        assertEquals("admob", banner.loadedAd.getName());
        // The filled network's view is the first child of the banner's container.
        ViewGroup shown = (ViewGroup) banner.container.getChildAt(0);
        assertTrue(shown instanceof com.google.android.gms.ads.AdView);
        assertEquals("admob-banner-1", ((TextView) shown.getChildAt(0)).getText().toString());
        Stub.await("show logged", () -> logged(request, "act_bannershow", "admob") == 1);
        // The loader request is logged once, with an empty network name.
        assertEquals(1, logged(request, "act_bannerloaderrequest", ""));
        assertEquals(1, logged(request, "act_bannerrequest", "facebook"));
        assertEquals(1, logged(request, "act_bannerfail", "facebook"));
        assertEquals(1, logged(request, "act_bannerrequest", "admob"));
        assertEquals(1, logged(request, "act_bannersuccess", "admob"));
        // the first fill ends the waterfall: union is never asked
        assertEquals(0, logged(request, "act_bannerrequest", "union"));
    }

    @Test
    public void interstitialLoadsThenShows() throws Exception {
        final AdRequest request = AdRequest.create("unit-facebook");
        new InterstitialAd(activity).loadAd(request);

        // Without a listener, the interstitial shows itself as soon as it is loaded.
        Stub.await("interstitial shown", () -> dialogShowing());
        Stub.await("show logged", () -> logged(request, "act_interstitialshow", "facebook") == 1);
        assertEquals(1, logged(request, "act_interstitialloaderrequest", ""));
        assertEquals(1, logged(request, "act_interstitialrequest", "facebook"));
        assertEquals(1, logged(request, "act_interstitialsuccess", "facebook"));
    }

    @Test
    public void interstitialWithListenerShowsOnlyWhenTheListenerAsks() throws Exception {
        final AdRequest request = AdRequest.create("unit-facebook");
        final InterstitialAd interstitial = new InterstitialAd(activity);
        // A one-element array lets the anonymous listener write a result the test reads
        // afterwards.
        final boolean[] showingBefore = new boolean[1];
        final CountingListener listener = new CountingListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Records that no dialog is up yet, so the show must come from the showAd call
                // below.
                showingBefore[0] = dialogShowing();
                interstitial.showAd(activity);
            }
        };
        interstitial.setAdListener(listener);
        interstitial.loadAd(request);

        Stub.await("interstitial shown", () -> dialogShowing());
        Stub.await("show logged", () -> logged(request, "act_interstitialshow", "facebook") == 1);
        assertEquals(1, listener.loaded);
        assertEquals(false, showingBefore[0]);
    }

    static boolean dialogShowing() {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }

    /** Counts the onAdLoaded calls of the app's listener. */
    static class CountingListener extends MediationListener {
        int loaded;

        @Override
        public void onAdLoaded() {
            loaded++;
        }
    }

    /**
     * Counts config fetches for one unit; the "&" keeps one unit name from matching a longer one.
     */
    static int configRequests(String unit) {
        return StubAdServer.requestsWith("GET mediation.example/index.php?", "pub=" + unit + "&").size();
    }

    @Test
    public void secondLoadBeforeExpireReadsCachedConfigAndListenerDecidesShowing() throws Exception {
        final BannerAdView banner = new BannerAdView(activity);
        final CountingListener listener = new CountingListener();
        banner.setAdListener(listener);
        banner.loadAd(AdRequest.create("unit-admob"));
        Stub.await("first fill", () -> listener.loaded == 1);
        // Taken as a baseline rather than an exact count; the second load must not add to it.
        int fetched = configRequests("unit-admob");
        assertTrue(fetched >= 1);
        // with a listener the app decides when to show
        assertEquals(View.INVISIBLE, banner.getVisibility());
        banner.showAd(activity);
        Stub.await("banner shown", () -> banner.getVisibility() == View.VISIBLE);

        banner.loadAd(AdRequest.create("unit-admob"));
        Stub.await("second fill", () -> listener.loaded == 2);
        // An unchanged count means the second load read the cached config.
        assertEquals(fetched, configRequests("unit-admob"));
    }

    @Test
    public void expiredConfigIsFetchedAgain() throws Exception {
        final BannerAdView banner = new BannerAdView(activity);
        final CountingListener listener = new CountingListener();
        banner.setAdListener(listener);
        int before = configRequests("unit-nocache");
        banner.loadAd(AdRequest.create("unit-nocache"));
        Stub.await("first fill", () -> listener.loaded == 1);
        banner.loadAd(AdRequest.create("unit-nocache"));
        Stub.await("second fill", () -> listener.loaded == 2);
        // Two loads of this unit must cost two config fetches.
        assertEquals(before + 2, configRequests("unit-nocache"));
    }

    @Test
    public void noNetworkFillsAndTheWaterfallEndsQuietly() throws Exception {
        BannerAdView banner = new BannerAdView(activity);
        final AdRequest request = AdRequest.create("unit-nofill");
        banner.loadAd(request);

        // admob is the last network tried, so its failure ends the waterfall. Idling the main
        // looper then runs any posted work before the asserts.
        Stub.await("last network failed", () -> logged(request, "act_bannerfail", "admob") == 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, logged(request, "act_bannerfail", "facebook"));
        assertEquals(0, logged(request, "act_bannersuccess", "admob"));
        assertEquals(View.INVISIBLE, banner.getVisibility());
        assertEquals(0, banner.container.getChildCount());
        // A waterfall that ended without a fill leaves no loader queued and no view shown.
        assertTrue(banner.loaderQueue.isEmpty());
    }

    /**
     * Loads the loader classes themselves again, from their own bytes, in a class loader that
     * lacks one class: as in an app built without that network's library.
     */
    static class LoaderWithout extends ClassLoader {
        final String missing;

        LoaderWithout(String missing) {
            super(MediationWaterfallTest.class.getClassLoader());
            this.missing = missing;
        }

        @Override
        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            // The missing class fails before the parent is asked, so anything defined here that
            // links to it fails.
            if (name.equals(missing)) {
                throw new ClassNotFoundException(name);
            }
            // Only com.dalrevex.ad.*AdLoader classes are defined here. Every other class comes
            // from the parent, so AdItem and LoadException are the same types the test uses.
            if (!name.startsWith("com.dalrevex.ad.") || !name.endsWith("AdLoader")) {
                return super.loadClass(name, resolve);
            }
            // The per-name lock and findLoadedClass stop a second defineClass for the same name,
            // which would throw LinkageError.
            synchronized (getClassLoadingLock(name)) {
                Class<?> loaded = findLoadedClass(name);
                if (loaded == null) {
                    // The parent's class bytes are defined again here. This loader becomes their
                    // defining loader, so their references resolve through loadClass above and
                    // reach the missing class.
                    try (java.io.InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
                        byte[] code = in.readAllBytes();
                        loaded = defineClass(name, code, 0, code.length);
                    } catch (java.io.IOException e) {
                        throw new ClassNotFoundException(name, e);
                    }
                }
                return loaded;
            }
        }
    }

    /**
     * initAdapter must turn the missing class into a LoadException whose message names that class.
     */
    void assertMissingClassFails(String loaderClass, String missing, final String network) throws Exception {
        Class<?> type = new LoaderWithout(missing).loadClass(loaderClass);
        Object loader = type.getConstructor(Activity.class).newInstance(activity);
        AdItem item = new AdItem() {
            public String getNetworkName() {
                return network;
            }

            public String getPlacementId() {
                return "placement-1";
            }
        };
        try {
            // Reflection wraps whatever initAdapter throws in InvocationTargetException.
            type.getMethod("initAdapter", AdItem.class).invoke(loader, item);
            fail("no LoadException");
        } catch (java.lang.reflect.InvocationTargetException e) {
            assertTrue(e.getCause() instanceof LoadException);
            assertTrue(e.getCause().getMessage().contains(missing));
        }
    }

    @Test
    public void missingNetworkClassGivesLoadExceptionAndVerifyErrorReport() throws Exception {
        // Baseline count; the two failures below must add exactly two verify-error reports that
        // mention facebook.
        final int before = StubAdServer.requestsWith("logkey=error_crash_verify_error&").size();
        assertMissingClassFails("com.dalrevex.ad.BannerAdLoader", "com.facebook.ads.Ad", "facebook");
        assertMissingClassFails("com.dalrevex.ad.InterstitialAdLoader",
                "android.support.v4.content.LocalBroadcastManager", "facebook");
        Stub.await("reports sent", () -> StubAdServer.requestsWith("logkey=error_crash_verify_error&",
                "facebook").size() == before + 2);
    }
}
