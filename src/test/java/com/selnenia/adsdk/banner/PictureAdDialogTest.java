package com.selnenia.adsdk.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.selnenia.adsdk.AdListener;
import com.selnenia.adsdk.AdRequest;
import com.selnenia.adsdk.R;
import com.selnenia.adsdk.model.AdDetail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubAdServer;
import testsupport.Stub;

@RunWith(RobolectricTestRunner.class)
public class PictureAdDialogTest {
    Activity activity;
    final List played = new ArrayList();
    boolean loaded;

    @Before
    public void setUp() throws Exception {
        Stub.online();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The union state is reset here and the recorder restored in tearDown, so recorded reports
        // come only from this test.
        BannerAdViewTest.resetUnion(activity);
    }

    @After
    public void tearDown() throws Exception {
        BannerAdViewTest.restoreRecorder();
    }

    @Test
    public void popupShowsOneAdAndClosesOnTheButtonOrAClick() throws Exception {
        AdRequest request = new AdRequest();
        request.setPub("pub-popup");
        final PictureAdDialog dialog = PictureAdDialog.open(activity, request);
        dialog.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                loaded = true;
            }

            @Override
            public void onAdPlay(Message msg) {
                played.add(((AdDetail) msg.getData().getSerializable("data")).getCampaignId());
            }
        });
        dialog.loadAd();
        // The ad view registers its network receiver only after the config arrives. A broadcast
        // sent earlier would reach no receiver.
        Stub.await("network watched after the config", () -> dialog.adView.networkReceiver != null);
        // A connectivity change is what sets the load going.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Stub.await("popup loaded", () -> loaded);
        assertFalse(StubAdServer.requestsWith("adtype=half_screen", "pub=pub-popup").isEmpty());

        dialog.show();
        final PictureAdView view = dialog.adView;
        Stub.await("popup shown", () -> played.size() == 1);
        assertTrue(dialog.isShowing());
        assertNotNull(view.imageView.getDrawable());
        assertEquals(View.GONE, view.placeholderView.getVisibility());
        // The show report is URL-encoded, so each "=" appears as "%3D".
        Stub.await("show reported", () -> BannerAdViewTest.wasRecorded("action%3Dtab_popup",
                "ref%3Dsdk_interstitialAd", "campaign_id%3D" + played.get(0), "pub%3Dpub-popup"));
        // The loading view's animation ticks through HandlerTimerTask on the UI thread.
        shadowOf(view.placeholderView).clearWasInvalidated();
        // The flag was cleared just before, so only a redraw after the show counts as a tick.
        Stub.await("loading animation tick", () -> shadowOf(view.placeholderView).wasInvalidated());

        dialog.findViewById(R.id.pictrue_ad_close).performClick();
        // Idling runs whatever the click posted to the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Closing drops the drawable and hides the image rather than keeping the bitmap.
        assertNull(view.imageView.getDrawable());
        assertEquals(View.GONE, view.imageView.getVisibility());

        // The same dialog can be shown again, and each show reports one more play.
        dialog.show();
        Stub.await("shown again", () -> played.size() == 2);
        // A click on the ad itself closes the dialog, just as the close button does.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(view.imageView.getDrawable());
    }
}
