/*
 * Listens for broadcasts that announce an update, insert or delete in the download database. It
 * passes their non-empty packageName extra on to an AppListAdapter.
 */
package com.selnenia.adsdk.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selnenia.adsdk.ui.AppListAdapter;
import com.selnenia.adsdk.utils.StringUtils;

/**
 * Forwards the package name of download database change broadcasts to the listener
 */
public class PackageChangeReceiver extends BroadcastReceiver{
	
	AppListAdapter listener;
	
	/**
	 * An instance built this way has no listener, so it forwards nothing it receives.
	 */
	public PackageChangeReceiver() {
	}
		
	public PackageChangeReceiver(AppListAdapter listener) {
		this.listener = listener;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals("com.nineapps.android.db.update")
				|| intent.getAction().equals("com.nineapps.android.db.insert")
				|| intent.getAction().equals("com.nineapps.android.db.delete")){
			
			String packageName = intent.getStringExtra("packageName");
			if(!StringUtils.isEmpty(packageName)){
				if(listener != null)
					listener.onPackageAction(packageName);
			}
		}
		
	}

}
