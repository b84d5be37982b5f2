package com.selnenia.adsdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.selnenia.adsdk.model.AdInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the app wall's base list from the apps installed on the device.
 */
public class AppListUtils {

	/**
	 * Packages the wall never lists nor downloads.
	 */
	public static List excludedPackages = new ArrayList();

	public static List load(Context context) {
		// Uses the shared excludedPackages list as it is at call time.
		return load(context, excludedPackages);
	}

	/**
	 * One item per installed app that is not a system app, not the host app and not excluded; the
	 * returned list can be added to.
	 */
	public static List load(Context context, List excluded) {
		List items = new ArrayList();
		PackageManager pm = context.getPackageManager();
		List packages = pm.getInstalledPackages(0);
		for (int i = 0; i < packages.size(); i++) {
			PackageInfo pi = (PackageInfo) packages.get(i);
			// Without applicationInfo the system flag cannot be read, so such packages are
			// skipped; updated system apps keep FLAG_SYSTEM and are skipped too.
			if (pi.applicationInfo == null
					|| (pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
					|| pi.packageName.equals(context.getPackageName())
					|| excluded.contains(pi.packageName)) {
				continue;
			}
			AdInfo item = new AdInfo();
			item.setPackageName(pi.packageName);
			item.setTitle(String.valueOf(pm.getApplicationLabel(pi.applicationInfo)));
			item.setVersionCode(pi.versionCode);
			// An empty icon url makes the wall show the default icon instead of fetching one.
			item.setIconUrl("");
			items.add(item);
		}
		return items;
	}
}
