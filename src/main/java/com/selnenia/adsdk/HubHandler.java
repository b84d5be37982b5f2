package com.selnenia.adsdk;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.selnenia.adsdk.api.FeatureRequest;
import com.selnenia.adsdk.ui.NotificationHandler;
import com.selnenia.adsdk.utils.DeviceUtils;

import java.util.List;

/**
 * The hub's handler: 106 fetches the wall's ads, whose answer (107) becomes extraAds and the
 * "update" broadcast, or "timeOut" on failure; 108 goes to NotificationHandler.
 */
class HubHandler extends NotificationHandler {
    /**
     * The hub's fields are written on this handler's thread when message 107 arrives.
     */
    final AdConfig hub;

    HubHandler(AdConfig hub, Context context) {
        super(context);
        this.hub = hub;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 106) {
            // A cached answer, if any, comes first (arg2 1), then the fresh one.
            FeatureRequest request = new FeatureRequest(this, hub.appContext, 107,
                    DeviceUtils.getIpAddress(hub.appContext), DeviceUtils.getPubId(), "appwall", "json");
            request.loadAndExecute(true);
        } else if (msg.what == 107) {
            // arg1 1 marks a failed request
            if (msg.arg1 == 0) {
                // The list replaces the previous one before the broadcast, so receivers of
                // "update" read the new ads. Any arg1 other than 0 leaves extraAds as it was.
                hub.extraAds = (List) msg.obj;
                hub.appContext.sendBroadcast(new Intent("update"));
            } else {
                hub.appContext.sendBroadcast(new Intent("timeOut"));
            }
        } else {
            // Other codes, such as 108, go to NotificationHandler.
            super.handleMessage(msg);
        }
    }
}
