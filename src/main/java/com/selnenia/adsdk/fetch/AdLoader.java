/*
 * Background thread that fetches banner ads through AdApiClient and turns each into ContentValues
 * with an expire time. Each ad is inserted into AdDatabase, and a receive event is reported for
 * it. Subclasses override run to fetch other ad kinds but reuse storeAd and toContentValues. A
 * listener set before start gets onProgress(1) from the loader thread once per stored ad.
 */
package com.selnenia.adsdk.fetch;

import android.content.ContentValues;
import android.content.Context;

import com.selnenia.adsdk.AdUtils;
import com.selnenia.adsdk.AdRequest;
import com.selnenia.adsdk.api.AdApiClient;
import com.selnenia.adsdk.config.ConfigKey;
import com.selnenia.adsdk.config.AdConfig;
import com.selnenia.adsdk.model.AdDetail;
import com.selnenia.adsdk.stats.StatManager;
import com.selnenia.adsdk.utils.AppUtils;
import com.selnenia.adsdk.utils.NetworkUtils;

import java.util.ArrayList;

public class AdLoader extends Thread {
    protected static final String TAG = AdLoader.class.getSimpleName();
	protected AdRequest config;
    protected Context context;
    protected ArrayList ads = new ArrayList();
    private LoadListener listener;
    public AdLoader(Context context, AdRequest cfg) {
        this.context = context;
        this.config = cfg;
    }
    /**
     * expire is now plus EXPIRE_MIN minutes (default "20"): 20 gives now + 20*60*1000 = now +
     * 1,200,000 ms. It is stored as a string, and AdCache returns a row only while its expire
     * exceeds the current time. A non-numeric config value throws NumberFormatException.
     */
    public static ContentValues toContentValues(AdDetail ad, AdRequest cf) {
        int expireMin = Integer.valueOf(AdConfig.getInstance()
                .getString(ConfigKey.EXPIRE_MIN, "20")).intValue();
        long expire = AdUtils.currentTimeMillis() + (expireMin * 60 * 1000);
        AdUtils.log(TAG, "expire:" + expire);
        ContentValues cv = new ContentValues();
        cv.put("ad_type", ad.getAdType());
        cv.put("mat_type", ad.getMatType());
        cv.put("click_url", ad.getClickUrl());
        // The ad's fallback URL goes into the beacon_urls column.
        cv.put("beacon_urls", ad.getFallbackUrl());
        cv.put("img_url", ad.getImgUrl());
        cv.put("impr_key", ad.getImprKey());
        cv.put("campaign_id", ad.getCampaignId());
        cv.put("package_name", ad.getPackageName());
        cv.put("app_name", ad.getAppName());
        cv.put("app_desc", ad.getAppDesc());
        // The pub column ties the row to this request, which is what AdCache filters on.
        cv.put("pub", cf.getPub());
        cv.put("expire", String.valueOf(expire));
        return cv;
    }
    /**
     * The banner receive event is sent only while the network is connected; receipts made offline
     * are not reported.
     */
    private void trackBannerReceived(AdDetail detail) {
        if (NetworkUtils.isConnected(context)) {
            StatManager.reportWithParams(context, 2, 0,
                    "tab_bannerrecieve",
                    AppUtils.getDeviceToken(context),
                    context.getPackageName(), config.getPub(), detail.getCampaignId());
        }
    }
    /**
     * Each stored ad advances the listener by 1, so onProgress counts ads rather than giving a
     * percentage.
     */
    protected void storeAd(AdDetail ad) {
        ContentValues cv = toContentValues(ad, config);
        com.selnenia.adsdk.db.AdDatabase store = com.selnenia.adsdk.db.AdDatabase.getInstance(context);
        store.insert(cv, ad);
        if (listener != null) {
            listener.onProgress(1);
        }
    }
    public void setListener(LoadListener listener) {
        this.listener = listener;
    }
    @Override
    public void run() {
        AdApiClient apiClient = new AdApiClient();
        try {
        	// Any exception from the fetch, a store or a report ends the loop. Ads stored before
        	// it stay in the database.
        	ArrayList<AdDetail> result = apiClient.getBannerAds(context, config);
            for (int i = 0; i < result.size(); i++) {
                storeAd(result.get(i));
                trackBannerReceived(result.get(i));
            }
            AdUtils.log(TAG, "Ad Data Counter:" + this.ads.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
