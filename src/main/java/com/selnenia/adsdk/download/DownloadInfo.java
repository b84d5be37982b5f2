/*
 * Describes one app download: source URL, sizes, status, title, icon, package identity and
 * signature. It is filled either from an AdInfo or from a database row found by package name. The
 * AdInfo path fixes the extension to .apk and turns the numeric campaign id and version code into
 * strings.
 */
package com.selnenia.adsdk.download;

import android.content.Context;
import android.database.Cursor;

import java.io.Serializable;

import com.selnenia.adsdk.db.DatabaseHelper;
import com.selnenia.adsdk.model.AdInfo;

public class DownloadInfo implements Serializable {
	public String downloadUrl;
	public int status;
	public long downloadedSize;

	public String campaignId;
	public String title;
	public String extension; // *.apk
	public int flags;
	public long totalSize;
	public String iconUrl;
	
	public String sign;
	public String packageName;
	public String versionCode;

	public int userPause = 0;

	public DownloadInfo() {

	}

	public DownloadInfo(AdInfo ai) {
		this.downloadUrl = ai.getDownloadUrl();
		this.title = ai.getTitle();
		this.extension = ".apk";
		this.campaignId = ai.getCampaignId() + "";
		this.iconUrl = ai.getIconUrl();
		this.packageName = ai.getPackageName();
		this.sign = ai.getSign();
		this.versionCode = ai.getVersionCode()+"";
	}

	/**
	 * from names the table to query. Columns are read by fixed position (1 title, 2 URL, 4 total
	 * size, 5 downloaded size, 7 extension, 8 version code, 9 icon, 10 package, 12 sign), so the
	 * table layout must keep that order.
	 */
	public static DownloadInfo findByPackage(Context context, Object pkgName, String from) {
		DownloadInfo di = new DownloadInfo();
		DatabaseHelper sqliteHelper = DatabaseHelper.getInstance(context);

		String selection = "file_package_name = ?";
		Cursor cursor = sqliteHelper.query(from, null, selection,
				new String[] { String.valueOf(pkgName) }, null);
		try {
			// No matching row returns null. If reading a column throws, the trace is printed and
			// the partly filled object is still returned. The cursor is closed either way.
			if (cursor.moveToFirst()) {
				int i = 0;
				di.downloadUrl = cursor.getString(i + 2);
				di.title = cursor.getString(i + 1);
				di.extension = cursor.getString(i + 7);
				di.flags = 0;
				di.downloadedSize = cursor.getLong(i + 5);
				di.totalSize = cursor.getLong(i + 4);

				di.iconUrl = cursor.getString(i + 9);
				di.sign = cursor.getString(12);
				
				di.packageName = cursor.getString(10);
				di.versionCode = cursor.getString(8);
			} else
				return null;

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return di;
	}

}
