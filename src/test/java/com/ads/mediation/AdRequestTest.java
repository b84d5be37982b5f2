package com.ads.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdRequestTest {

    /**
     * create rejects an empty ad unit itself, before any view is involved.
     */
    @Test(expected = EmptyAdUnitException.class)
    public void emptyAdUnitIsRejected() throws Exception {
        AdRequest.create("");
    }

    @Test
    public void realAdUnitIsAcceptedByTheBanner() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdRequest request = AdRequest.create("unit-banner");
        BannerAdView banner = new BannerAdView(activity);

        // Loading must leave the ad unit id of the request unchanged.
        banner.loadAd(request);

        assertEquals("unit-banner", request.getAdUnitId());
        // The request hash is exactly 32 lowercase hex digits.
        assertTrue(request.getRequestHash().matches("[0-9a-f]{32}"));
    }
}
