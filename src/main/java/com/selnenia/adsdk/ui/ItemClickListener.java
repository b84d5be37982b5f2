/*
 * Handles taps on an app-wall row or its button. With no network it only shows a toast. Otherwise
 * it reads the state stored as a tag on the tapped view and, for states 4 and 3, reports a stat,
 * shows the adapter's progress dialog and starts the download; any other state goes to the
 * adapter's handleAction.
 */
package com.selnenia.adsdk.ui;

import android.view.View;
import android.widget.Toast;

import com.selnenia.adsdk.AdConfig;
import com.selnenia.adsdk.model.AdInfo;
import com.selnenia.adsdk.stats.StatManager;
import com.selnenia.adsdk.utils.AppUtils;
import com.selnenia.adsdk.utils.DeviceUtils;
import com.selnenia.adsdk.utils.DownloadStarter;
import com.selnenia.adsdk.utils.NetworkUtils;

class ItemClickListener implements View.OnClickListener {
	 private AdInfo item = null;
	 final AppWallListAdapter adapter;
	 private int position = 0;
	 private ViewHolder holder;
	 public ItemClickListener(AppWallListAdapter adapter,ViewHolder holder,int position,AdInfo item) {
		  this.adapter = adapter;
		  this.holder = holder;
		  this.position = position;
		  this.item = item;
	 }
	@Override
	public void onClick(View v) {
		if(NetworkUtils.isNetworkAvailable(adapter.context)){
			 // The state is read from whichever view was tapped, row or button, so both need an
			 // Integer tag under STATE_TAG_KEY.
			 int status = (Integer)v.getTag(AdConfig.STATE_TAG_KEY);
			  if (status == 4 || status == 3) { 
				  if (NetworkUtils.isNetworkAvailable(adapter.context)) { 
					  StatManager.reportWithParams(adapter.context, 2, 0, "btn_clickdownloadstart", 
								  AppUtils.getAppVersion(adapter.context), adapter.context.getPackageName(), DeviceUtils.getDeviceId(), String.valueOf(item.getCampaignId()));
				  }
				  adapter.showProgressDialog();
				  AdConfig.getInstance();
				  // The download uses the item's URL and the mode held in AdConfig.downloadMode.
				  DownloadStarter.start(adapter.context,item.getDownloadUrl(),item, AdConfig.downloadMode);
			  } else {
				  adapter.handleAction(v, holder, position, item);
			  }
		  } else {
				Toast toast=Toast.makeText(adapter.context, "Network error! please try again.", Toast.LENGTH_SHORT);    
				toast.show();  
			}
	 }

}
