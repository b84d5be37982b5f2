/*
 * Handles the wall's event broadcasts. "update" reloads the list, resets the refresh view and
 * reports a page view; "timeOut" shows a network toast; "CAMPAIGN_PROCESS_COMPLETED" closes the
 * adapter's progress dialog.
 */
package com.selnenia.adsdk.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.selnenia.adsdk.AdConfig;
import com.selnenia.adsdk.stats.StatManager;
import com.selnenia.adsdk.utils.DeviceUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class AppWallReceiver extends BroadcastReceiver {
	final AppWallActivity activity;

	public AppWallReceiver(AppWallActivity activity) {
		this.activity = activity;
	}

	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("update")) {
			Log.d("AD_SDK", "update");
			Toast.makeText(AdConfig.getInstance().appContext, "Data updated",
					Toast.LENGTH_SHORT).show();
			activity.refreshItems();

			// The page view is reported only when the refresh view exists, and clickid is fixed to
			// "0" here, unlike the intent value used in onCreate.
			if (activity.refreshView != null) {
				activity.refreshView.setState(3);

				HashMap param = new HashMap();
				param.put("ref", "sdk_appwall");
				param.put("wallTm", "0");
				param.put("clickid", "0");
				param.put("clickref", "gem");
				param.put("pub", DeviceUtils.getPubId());
				param.put("reftest", "100");				
				param.put("wall", "sdkslotloaded");
				try {
					StatManager.reportWithMap(activity, 6, 0, "APPWALLPAGEVIEW", param);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		} else if (intent.getAction().equals("timeOut")) {
			Log.d("AD_SDK", "timeOut");

			Toast.makeText(activity, "Network error! please try again.",
					Toast.LENGTH_SHORT).show();
		} else if (intent.getAction().equals("CAMPAIGN_PROCESS_COMPLETED")) {
			// Goes through the static adapter, so it acts on the most recently created wall's
			// adapter.
			AppWallActivity.adapter.dismissProgressDialog();
		}
	}
}
