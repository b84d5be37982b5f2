/*
 * Popup variant of AdLoader: it uses the same thread, store and listener path, but fetches with
 * getPopupAds and reports a popup receive event for each ad.
 */
package com.selnenia.adsdk.fetch;

import android.content.Context;

import com.selnenia.adsdk.AdUtils;
import com.selnenia.adsdk.AdRequest;
import com.selnenia.adsdk.api.AdApiClient;
import com.selnenia.adsdk.model.AdDetail;
import com.selnenia.adsdk.stats.StatManager;
import com.selnenia.adsdk.utils.AppUtils;
import com.selnenia.adsdk.utils.NetworkUtils;

import java.util.ArrayList;

public class PopupAdLoader extends AdLoader {
    /**
     * Shadows AdLoader.TAG, so only this class's run logs under it; the static toContentValues
     * still logs with AdLoader's tag.
     */
    protected static final String TAG = PopupAdLoader.class.getSimpleName();

    public PopupAdLoader(Context context, AdRequest cfg) {
        super(context, cfg);
    }
    /**
     * Same as the banner report but with the popup event name; it is skipped when offline.
     */
    private void trackPopupReceived(AdDetail detail) {
        if (NetworkUtils.isConnected(context)) {
            StatManager.reportWithParams(context, 2, 0,
                    "tab_popuprecieve",
                    AppUtils.getDeviceToken(context),
                    context.getPackageName(), config.getPub(), detail.getCampaignId());
        }
    }
    @Override
    public void run() {
        AdApiClient apiClient = new AdApiClient();
        try {
        	// An exception stops the loop, and ads stored before it remain.
        	ArrayList<AdDetail> result = apiClient.getPopupAds(context, config);
            for (int i = 0; i < result.size(); i++) {
                storeAd(result.get(i));
                trackPopupReceived(result.get(i));
            }
            AdUtils.log(TAG, "Ad Data Counter:" + this.ads.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
