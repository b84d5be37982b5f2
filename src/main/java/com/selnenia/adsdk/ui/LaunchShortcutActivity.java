/*
 * Activity without a title bar that, each time it resumes, opens an installed package or hands a
 * downloaded APK to the system installer, reports a shortcut click and finishes. The package comes
 * from AdUtils.getPendingPackageName, or, when that is null, is read from the APK at
 * AdUtils.getApkPath. launchApp chooses how to start the package based on isAppRunning, which
 * scans the running tasks.
 */
package com.selnenia.adsdk.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;

import com.selnenia.adsdk.AdUtils;
import com.selnenia.adsdk.stats.StatManager;
import com.selnenia.adsdk.utils.AppUtils;
import com.selnenia.adsdk.utils.DeviceUtils;
import com.selnenia.adsdk.utils.NetworkUtils;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class LaunchShortcutActivity extends Activity {
	
	private String packageName;

	/**
	 * When the package has a running task, its launcher activity is started by explicit component;
	 * if it has several launcher activities, the first in display-name order wins. Otherwise the
	 * package manager's default launch intent is used.
	 */
	private  void launchApp() {
		PackageManager pkgManager = getPackageManager();
		if(isAppRunning()) {
			PackageManager pm = getPackageManager();
			Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
			mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

			final List pkgAppsList = pm.queryIntentActivities(mainIntent, 0x00000100);
			Collections.sort(pkgAppsList, new ResolveInfo.DisplayNameComparator(pm));
			for (int i = 0; i < pkgAppsList.size(); i++) {
				String pName = ((ResolveInfo) pkgAppsList.get(i)).activityInfo.packageName;
				if (pName.equals(packageName)) {
					String className = ((ResolveInfo) pkgAppsList.get(i)).activityInfo.name;
					Intent intent = new Intent();
					ComponentName cn = new ComponentName(pName,className);
					intent.setComponent(cn);
					this.startActivity(intent);
					break;
				}
			}
			
		} else {
			Intent intent = new Intent();

			intent = pkgManager
					.getLaunchIntentForPackage(packageName);
			this.startActivity(intent);
		}

	}
	
	/**
	 * Looks at up to 100 tasks from getRunningTasks and matches when a task's top or base activity
	 * belongs to packageName.
	 */
	private boolean isAppRunning() {
		ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		boolean resultflag = false;
		List<ActivityManager.RunningTaskInfo> mTaskInfo = mActivityManager
				.getRunningTasks(100);
		for (int j = 0; j < mTaskInfo.size(); j++) {
			if (mTaskInfo.get(j).topActivity.getPackageName().equals(
					packageName)
					|| mTaskInfo.get(j).baseActivity.getPackageName().equals(
							packageName)) {
				resultflag = true;
				break;
			} 
		} 
		return resultflag;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		packageName = AdUtils.getPendingPackageName(this);
		try {
			// With no pending package, the package name is read from the APK file itself before
			// checking whether it is installed.
			if (packageName == null) {
				String path = AdUtils.getApkPath();
				String pkgName = AdUtils.getPackageNameFromApk(this, path);
				if (AdUtils.isPackageInstalled(this, pkgName)) {
					launchApp();
				} else {
					// ACTION_VIEW on the file URI with the APK MIME type hands the file to the
					// system installer.
					Intent install = new Intent(Intent.ACTION_VIEW);
					install.setDataAndType(Uri.fromFile(new File(path)),"application/vnd.android.package-archive");
					startActivity(install);  
				}				
			} else {
				if(AdUtils.isPackageInstalled(this, packageName)) {
					launchApp();
				} else {
					String pkgPath = AdUtils.getApkPath();
					System.out.println("path==="+pkgPath);
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(new File(pkgPath)),"application/vnd.android.package-archive");
					startActivity(intent);
				}
			}
			
		} catch (Exception ex ) {
			// A failure in either branch is printed and swallowed, so the report and finish below
			// still run.
			ex.printStackTrace();
		}
		if (NetworkUtils.isNetworkAvailable(this)) { 
			StatManager.reportWithParams(this, 4, 0, "click_shortcut", AppUtils.getAppVersion(this), 
					getPackageName(), DeviceUtils.getDeviceId(), "com.mobile.indiapp");
		}
		// Finishing on every resume keeps this activity from staying on the back stack.
		finish();
	}
}
