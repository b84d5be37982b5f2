/*
 * Full-screen app wall that lists ads from AppListUtils plus AdConfig.extraAds, minus the current
 * ad's package. onCreate finds views by resource name, registers the package-change and event
 * receivers and sends page-view stats. onResume fills or refreshes the list and installs a pending
 * APK named in the launch intent. Pull-to-refresh sends message 106 through AdConfig, and
 * AppWallReceiver calls refreshItems when an "update" broadcast arrives. onDestroy unregisters the
 * receivers that onCreate registered.
 */
package com.selnenia.adsdk.ui;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnenia.adsdk.AdConfig;
import com.selnenia.adsdk.AdUtils;
import com.selnenia.adsdk.banner.PopupCallback;
import com.selnenia.adsdk.banner.RefreshableView;
import com.selnenia.adsdk.download.DownloadManager;
import com.selnenia.adsdk.download.PackageChangeReceiver;
import com.selnenia.adsdk.model.AdInfo;
import com.selnenia.adsdk.stats.StatManager;
import com.selnenia.adsdk.utils.AppListUtils;
import com.selnenia.adsdk.utils.AppUtils;
import com.selnenia.adsdk.utils.DeviceUtils;
import com.selnenia.adsdk.utils.NetworkUtils;
import com.selnenia.adsdk.utils.StringUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class AppWallActivity extends Activity implements PopupCallback {
	private RelativeLayout pullLayout = null;
	private String packageName = "";
	/**
	 * Static so AppWallReceiver can reach it through the class; each new activity replaces it in
	 * initViews.
	 */
	public static AppWallListAdapter adapter;
	private static ListView listView;
	private PackageChangeReceiver updateReceiver;
	private AppWallReceiver eventReceiver;
	/**
	 * The list the adapter shows: loadItems appends to it and refreshItems replaces its contents.
	 */
	private List items = new ArrayList();
	RefreshableView refreshView = null;
	private ImageView titleImage = null;
	private TextView titleText = null;
	private RelativeLayout headLayout = null;

	/**
	 * Views are looked up by name with getIdentifier, so the host app's resources must define
	 * these ids; getIdentifier returns 0 for a missing name.
	 */
	private void initViews() {
		pullLayout = (RelativeLayout) findViewById(this.getResources()
				.getIdentifier("com_selnenia_adsdk_pull", "id",
						this.getPackageName()));
		pullLayout.setOnClickListener(new BackClickListener(this));

		titleImage = (ImageView) findViewById(this.getResources()
				.getIdentifier("com_selnenia_adsdk_title",
						"id", this.getPackageName()));
		titleText = (TextView) findViewById(this.getResources()
				.getIdentifier("com_selnenia_adsdk_title_tv",
						"id", this.getPackageName()));

		// A custom title text, when set, replaces the title image.
		if (AdConfig.getInstance().customTitle != null) {
			titleImage.setVisibility(View.GONE);
			titleText.setVisibility(View.VISIBLE);
			titleText.setText(AdConfig.getInstance().customTitle);
		} else {
			titleImage.setVisibility(View.VISIBLE);
			titleText.setVisibility(View.GONE);
		}

		headLayout = (RelativeLayout) findViewById(this.getResources()
				.getIdentifier("com_selnenia_adsdk_head",
						"id", this.getPackageName()));

		// -1 means no custom header color is set.
		if (AdConfig.getInstance().headColor != -1) {
			headLayout.setBackgroundColor(AdConfig.getInstance().headColor);
		}

		refreshView = (RefreshableView) findViewById(this.getResources()
				.getIdentifier("com_selnenia_adsdk_refreshable_view",
						"id", this.getPackageName()));
		refreshView.setOnRefreshListener(this);
		listView = (ListView) findViewById(this.getResources().getIdentifier(
				"com_selnenia_adsdk_listView", "id", this.getPackageName()));
		// The adapter wraps the same items list, so changes to items followed by
		// notifyDataSetChanged show up in the list.
		adapter = new AppWallListAdapter(this, new RelativeLayout(this), listView,
				items);
		listView.setAdapter(adapter);
	}

	/**
	 * Appends to items without clearing; onResume calls it only while items is empty and extraAds
	 * is null. Excluded packages are left out by AppListUtils.load.
	 */
	public void loadItems() {
		List baseItems = AppListUtils.load(AdConfig.getInstance().appContext,
				AppListUtils.excludedPackages);
		if (AdConfig.getInstance().extraAds != null
				&& AdConfig.getInstance().extraAds.size() > 0) {
			baseItems.addAll(AdConfig.getInstance().extraAds);
		}
		List itemList = excludeCurrent(baseItems);
		items.addAll(itemList);
		adapter.notifyDataSetChanged();
	}

	/**
	 * extraAds takes priority over the loaded list. Either list passes through
	 * AdConfig.filterItems and excludeCurrent and then replaces items. A null load leaves items
	 * untouched.
	 */
	public void refreshItems() {
		List itemList = new ArrayList();
		if (AdConfig.getInstance().extraAds != null) {
			itemList = AdConfig.getInstance().extraAds;
		} else {
			itemList = AppListUtils.load(AdConfig.getInstance().appContext);

			if (itemList == null)
				return;
		}

		itemList = excludeCurrent(AdConfig.getInstance().filterItems(itemList));

		items.clear();
		items.addAll(itemList);
		adapter.notifyDataSetChanged();
	}

	/**
	 * The three db actions go to updateReceiver, which onCreate must build before this call. The
	 * three event actions go to a new AppWallReceiver.
	 */
	public void registerReceivers() {
		IntentFilter updateFilter = new IntentFilter();

		updateFilter.addAction("com.nineapps.android.db.delete");
		updateFilter.addAction("com.nineapps.android.db.update");
		updateFilter.addAction("com.nineapps.android.db.insert");

		this.registerReceiver(updateReceiver, updateFilter);

		IntentFilter eventFilter = new IntentFilter();

		eventFilter.addAction("update");
		eventFilter.addAction("timeOut");
		eventFilter.addAction("CAMPAIGN_PROCESS_COMPLETED");
		eventReceiver = new AppWallReceiver(this);

		this.registerReceiver(eventReceiver, eventFilter);
	}

	/**
	 * Must pair with registerReceivers; Android throws IllegalArgumentException for a receiver
	 * that is not registered.
	 */
	public void unregisterReceivers() {
		this.unregisterReceiver(updateReceiver);
		this.unregisterReceiver(eventReceiver);
	}

	@Override
    public void refresh() {
        // Offline, the view is set to state 3 at once, the same state AppWallReceiver sets after
        // an "update" broadcast.
        if (NetworkUtils.isConnected(this)) {
        	AdConfig.getInstance().sendMessage(106);
        } else {
          Toast.makeText(this,
          "Network error! please try again.",
          Toast.LENGTH_SHORT).show();
          refreshView.setState(3);
        }
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Log.d("AD_SDK", " onCreate");

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(this
				.getResources()
				.getIdentifier("com_selnenia_adsdk_featured_fragment_layout",
						"layout", this.getPackageName()));
		initViews();

		// Built after initViews so the receiver gets this activity's new adapter.
		updateReceiver = new PackageChangeReceiver(adapter);
		registerReceivers();

		// promptInstall may queue the current ad's download.
		if (AdConfig.getInstance().showCurrentAd) {
			promptInstall();
		}

		if (AdConfig.getInstance().popup != null) {
			AdConfig.getInstance().popup.setClickEnable(true);
		}
		
		// Extras from a notification tap carry the package to install on resume and the
		// notification id to clear; a failure here only skips them.
		Bundle extras = getIntent().getExtras();
		
		if (extras != null) {
			try {
				Log.d("AD_SDK", " getIntent().getExtras()");
				packageName = extras.getString("packageName");
			    int notificationId = extras.getInt("notificationId");
			    DownloadNotifier.getInstance(AdConfig.getInstance().appContext)
			    	.removeNotification(notificationId);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		
		String click = getIntent().getStringExtra("click");
		HashMap param = new HashMap();
		param.put("ref", "sdk_appwall");
		param.put("wallTm", "0");
		param.put("clickid", click);
		param.put("clickref", "gem");
		param.put("pub", DeviceUtils.getPubId());
		param.put("reftest","100");
		
		// items is still empty here because it is filled in onResume, so the choice rests on
		// extraAds. If extraAds is null, the wall is reported as prefabricated; otherwise it is
		// reported as slot-loaded. Reports are sent only when connected.
		if (items.size() == 0 && AdConfig.getInstance().extraAds == null) {
			if (NetworkUtils.isConnected(this)) {
				StatManager.reportWithParams(this, 2, 0,
						"btn_rewallshow",
						AppUtils.getDeviceToken(this),
						"", "", "");
				
				param.put("wall", "sdkprefabricated");
				try {
					StatManager.reportWithMap(this, 6, 0, "APPWALLPAGEVIEW", param);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		} else {
			if (NetworkUtils.isConnected(this)) {
				param.put("wall", "sdkslotloaded");
				try {
					StatManager.reportWithMap(this, 6, 0, "APPWALLPAGEVIEW", param);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				
				StatManager.reportWithParams(this, 2, 0,
						"btn_wallshow",
						AppUtils.getDeviceToken(this),
						"", "", "");
			}
		}
	}

	@Override
	public void onDestroy() {
		unregisterReceivers();
		listView = null;
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		Log.d("AD_SDK", " onResume");

		if (items.size() == 0 && AdConfig.getInstance().extraAds == null) {
			loadItems();
		} else {
			refreshItems();
		}
		
		// A package name from the intent triggers one install attempt of its downloaded APK. It is
		// then cleared so later resumes do not repeat it.
		if(StringUtils.hasAnyValue(new String[]{packageName})) {
			File apk = DownloadManager.getApkFile(packageName);
			
			if (apk != null) {
				AppUtils.install(this, apk, packageName);
			}
			
			if (NetworkUtils.isConnected(this)) {
				StatManager.reportWithParams(this,
						2,
						0, "btn_install",
						AppUtils.getDeviceToken(this),
						AdConfig.getInstance().appContext.getPackageName(),
						DeviceUtils.getPubId(),
						String.valueOf(0));
			}
			
			packageName = "";
		}
	}

	/**
	 * Queues the current ad's download with no tap when Wi-Fi is not connected, AdUtils reports
	 * network type 4 and the package is not yet installed.
	 */
	private void promptInstall() {
		if (!AdUtils.isWifiConnected(this) && AdConfig.getInstance().currentAd != null) {
			AdInfo app = AdConfig.getInstance().currentAd;

			int networkType = AdUtils.getNetworkType(this);

			if (app != null) {
				if (networkType == 4
						&& !AdUtils.isPackageInstalled(this,
								AdConfig.getInstance().currentAd.getPackageName())) {
					DownloadManager.getInstance(this).queueDownload(app);
				}
			}
		}
	}

	/**
	 * Returns a new list without items whose package equals currentAd's package. With no current
	 * ad, or with null input, the same list object comes back. An item with a null package name
	 * throws NullPointerException.
	 */
	public static List excludeCurrent(List ads) {

		if (AdConfig.getInstance().currentAd != null && ads != null) {
			List appList = new ArrayList();

			Iterator iter = ads.iterator();

			while (iter.hasNext()) {
				AdInfo app = (AdInfo) iter.next();

				if (!app.getPackageName().equals(
						AdConfig.getInstance().currentAd.getPackageName())) {
					appList.add(app);
				}
			}

			return appList;
		} else {

			return ads;
		}
	}
}
