package com.selnenia.adsdk.fetch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.selnenia.adsdk.AdRequest;
import com.selnenia.adsdk.AdUtils;
import com.selnenia.adsdk.config.AdConfig;
import com.selnenia.adsdk.db.AdDatabase;
import com.selnenia.adsdk.model.AdDetail;
import com.selnenia.adsdk.model.AdDetailResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdCacheTest {

    static void store(Context context, String campaign, String pub, long expire) {
        AdDetail ad = new AdDetail();
        ad.setCampaignId(campaign);
        ContentValues cv = new ContentValues();
        cv.put("campaign_id", campaign);
        cv.put("pub", pub);
        // The expiry is stored as a string of epoch milliseconds.
        cv.put("expire", String.valueOf(expire));
        AdDatabase.getInstance(context).insert(cv, ad);
    }

    static AdRequest request(String pub) {
        AdRequest request = new AdRequest();
        request.setPub(pub);
        return request;
    }

    @Test
    public void readsUnexpiredAdsOfThePubNewestFirstUpToTheQuantity() throws Exception {
        for (String cls : new String[] {"com.selnenia.adsdk.fetch.AdCache", "com.selnenia.adsdk.db.AdDatabase"}) {
            Field f = Class.forName(cls).getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        HashMap config = new HashMap();
        // ads_quantity caps how many rows queryAds returns.
        config.put("ads_quantity", "2");
        AdConfig.getInstance().setConfig(config);
        Context context = RuntimeEnvironment.getApplication();
        long now = AdUtils.currentTimeMillis();
        // For pub-a, "1" has expired and "4" belongs to pub-b. By descending expiry the rest order
        // as 3, 5, 2, and a quantity of 2 keeps 3 and 5.
        store(context, "1", "pub-a", now - 1000);
        store(context, "2", "pub-a", now + 1000);
        store(context, "3", "pub-a", now + 3000);
        store(context, "4", "pub-b", now + 4000);
        store(context, "5", "pub-a", now + 2000);

        Cursor cursor = AdCache.getInstance(context).queryAds(request("pub-a"));
        assertEquals(2, cursor.getCount());
        cursor.moveToFirst();
        // Column 6 of the cursor holds campaign_id.
        assertEquals("3", cursor.getString(6));
        cursor.moveToNext();
        assertEquals("5", cursor.getString(6));
        cursor.close();

        // A pub with no rows gives null, not an empty cursor.
        assertNull(AdCache.getInstance(context).queryAds(request("pub-c")));
    }

    @Test
    public void feedAdsWithoutACampaignIdAreKeptAndOnesWithATextIdLeftOut() throws Exception {
        // The missing campaign_id is kept as "", while the non-numeric "x1" is dropped.
        List details = AdDetailResponse.parseAdDetails(
                "[{\"img_url\":\"a.png\"},{\"campaign_id\":\"x1\"},{\"campaign_id\":\"7\"}]").getDetails();
        assertEquals(2, details.size());
        assertEquals("", ((AdDetail) details.get(0)).getCampaignId());
        assertEquals("7", ((AdDetail) details.get(1)).getCampaignId());
    }
}
