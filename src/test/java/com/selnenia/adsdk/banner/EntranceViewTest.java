package com.selnenia.adsdk.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.selnenia.adsdk.AdConfig;
import com.selnenia.adsdk.download.DownloadConfig;
import com.selnenia.adsdk.ui.AppWallActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EntranceViewTest {

    @After
    public void tearDown() {
        // AdConfig's singleton outlives the test, so the popup is cleared to keep this activity's
        // view from leaking into later tests.
        AdConfig.getInstance().popup = null;
    }

    private View find(Activity activity, View root, String name) {
        return root.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    @Test
    public void entranceViewPlaysAndAClickClosesItUntilTheWallOpens() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdConfig.getInstance().init(activity);
        EntranceView entrance = new EntranceView(activity);
        activity.setContentView(entrance);
        // Registering the view as the popup is what lets creating AppWallActivity make it
        // clickable again at the end.
        AdConfig.getInstance().popup = entrance;
        View ring = find(activity, entrance, "com_selnenia_adsdk_app_entrance_view_red_ring");
        assertEquals(View.VISIBLE, ring.getVisibility());

        entrance.playAnimations();
        assertNotNull(find(activity, entrance, "com_selnenia_adsdk_app_entrance_view_diamond").getAnimation());
        assertNotNull(find(activity, entrance, "com_selnenia_adsdk_app_entrance_view_small_star").getAnimation());

        // One click hides the red ring, stops further clicks and stores "entrance_closed" under
        // DownloadConfig.appTag.
        assertTrue(entrance.performClick());
        assertEquals(View.GONE, ring.getVisibility());
        assertFalse(entrance.isClickable());
        assertTrue(activity.getSharedPreferences(DownloadConfig.appTag, Context.MODE_PRIVATE)
                .getBoolean("entrance_closed", false));

        // Only create() runs here, and that alone has to restore clicks.
        Robolectric.buildActivity(AppWallActivity.class).create();
        assertTrue(entrance.isClickable());
    }
}
