package com.selnenia.adsdk.download;

import android.content.pm.PackageInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Installed apps by package name, read once from the package manager of DownloadManager's
 * context.
 */
class InstalledPackageCache {
	static InstalledPackageCache instance;

	private Map packageMap = null;

	private InstalledPackageCache() {
	}

	static InstalledPackageCache getInstance() {
		if (instance == null)
			instance = new InstalledPackageCache();
		return instance;
	}

	/**
	 * Package name to PackageInfoEntry; loaded on first use, null while there is no context to
	 * read it from.
	 */
	synchronized Map getCachedPackageMap() {
		// Loaded once, so apps installed or removed later are not seen. Until
		// DownloadManager.context is set this returns null and tries again on the next call.
		if (packageMap == null && DownloadManager.context != null) {
			Map map = new HashMap();
			List packages = DownloadManager.context.getPackageManager().getInstalledPackages(0);
			for (int i = 0; i < packages.size(); i++) {
				PackageInfo pi = (PackageInfo) packages.get(i);
				PackageInfoEntry entry = new PackageInfoEntry();
				// applicationInfo can be null, which leaves filePath null.
				entry.filePath = pi.applicationInfo != null ? pi.applicationInfo.sourceDir : null;
				entry.versionCode = pi.versionCode;
				map.put(pi.packageName, entry);
			}
			packageMap = map;
		}
		return packageMap;
	}
}
