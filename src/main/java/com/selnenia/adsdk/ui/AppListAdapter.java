/*
 * Base list adapter for the app wall that turns a row's action-button state into a download,
 * install or launch step. The state integer is read from the button view's tag, and the work goes
 * to the shared DownloadManager. Subclasses supply the row views and onPackageAction.
 */
package com.selnenia.adsdk.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.selnenia.adsdk.AdConfig;
import com.selnenia.adsdk.AdUtils;
import com.selnenia.adsdk.download.DownloadManager;
import com.selnenia.adsdk.model.AdInfo;
import com.selnenia.adsdk.stats.StatManager;
import com.selnenia.adsdk.utils.AppListUtils;
import com.selnenia.adsdk.utils.AppUtils;
import com.selnenia.adsdk.utils.DeviceUtils;
import com.selnenia.adsdk.utils.NetworkUtils;

public abstract class AppListAdapter extends BaseAdapter {
	/**
	 * Static, so each new adapter overwrites the context held for all instances.
	 */
	protected static Context appContext = null;
	protected DownloadManager installManager = null;

	public abstract void onPackageAction(String packageName);

	public AppListAdapter(Context context, AdapterView gridView,
			ViewGroup viewGroup) {
		this.appContext = context;
		this.installManager = DownloadManager.getInstance(appContext);
	}

	/**
	 * A null item does nothing, and any exception inside a branch is printed and the action
	 * dropped.
	 */
	public void handleAction(final View actionView, ItemViewHolder holder, int position, AdInfo item) {
		try {
			if (item != null) {
				// The action comes from the view's STATE_TAG_KEY tag; a missing tag throws, which
				// the catch below swallows.
				switch (((Integer) actionView
						.getTag(AdConfig.STATE_TAG_KEY)).intValue()) {
				case 0:
					// stop or continue the app's download (the row shows its progress)
					if (!AdUtils.isNetworkConnected(appContext)) {
						// Offline, the user sees a toast and the download is left in its current
						// state.
						Toast.makeText(AdConfig.getInstance().appContext,
								"connection failed, plz try again",
								Toast.LENGTH_SHORT).show();

						return;
					}

					// Excluded packages are never stopped or continued.
					if (!AppListUtils.excludedPackages.contains(item.getPackageName())) {
						installManager.toggleDownload(item);
					}

					break;

				case 1:
					// install the downloaded app
					DownloadNotifier.getInstance(AdConfig.getInstance().appContext)
						.removeNotification(item.getPackageName().hashCode());
					
					// The notification removed above is keyed by the package name's hashCode, the
					// same id put in the message for states 3 and 4. The install click is reported
					// only while connected.
					if (NetworkUtils.isConnected(AdConfig.getInstance().appContext)) {
						StatManager.reportWithParams(AdConfig.getInstance().appContext,
								2,
								0, "btn_install",
								AppUtils.getDeviceToken(AdConfig.getInstance().appContext),
								AdConfig.getInstance().appContext.getPackageName(),
								DeviceUtils.getPubId(),
								String.valueOf(item.getCampaignId()));
					}
					installManager.showIfDownloaded(item, this, appContext);

					break;
				case 2:
					// open the installed app
					if(item != null && !TextUtils.isEmpty(item.getPackageName())) {
						PackageManager packMan = appContext.getPackageManager();
						// getLaunchIntentForPackage returns null when the package has no launch
						// activity, and in that case nothing is started.
						Intent newintent = packMan.getLaunchIntentForPackage(item.getPackageName());
						
						if (newintent != null) {
							appContext.startActivity(newintent);
						}
					}
					break;
				// States 3 and 4 take the same path.
				case 3:
				case 4:
					// start or continue the download
					if (!AdUtils.isNetworkConnected(appContext)) {
						Toast.makeText(AdConfig.getInstance().appContext,
								"connection failed, plz try again",
								Toast.LENGTH_SHORT).show();

						return;
					}

					// Below Honeycomb, message 108 carrying notificationId and appName goes to the
					// AdConfig handler before the download starts; newer versions skip it.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
						Bundle data = new Bundle();
			            data.putInt("notificationId", item.getPackageName().hashCode());
			            data.putString("appName", item.getTitle());

			            Message msg = new Message();
			            msg.what = 108;
			            msg.obj = data;
			            AdConfig.getInstance().handler.sendMessage(msg);
					}

					installManager.startDownload(item);
					break;
				}
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
