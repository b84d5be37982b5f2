package com.selnenia.adsdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.selnenia.adsdk.download.DownloadInfo;

/**
 * Download table access for DownloadManager; the *Download calls announce the change of the
 * download's row.
 */
public class DatabaseManager {
	static DatabaseManager instance;
	final DatabaseHelper helper;

	private DatabaseManager(Context context) {
		// Shares the helper singleton, so both see the same open database.
		helper = DatabaseHelper.getInstance(context);
	}

	public static DatabaseManager getInstance(Context context) {
		if (instance == null)
			instance = new DatabaseManager(context);
		return instance;
	}

	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String orderBy) {
		// query and update send no broadcast. The *Download methods send one when given a
		// DownloadInfo.
		return helper.query(table, columns, selection, selectionArgs, orderBy);
	}

	public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		return helper.update(table, values, whereClause, whereArgs);
	}

	public int updateDownload(String table, ContentValues values, String whereClause, String[] whereArgs, DownloadInfo di) {
		int count = helper.update(table, values, whereClause, whereArgs);
		// Broadcast even when no row matched.
		helper.notifyChange("com.nineapps.android.db.update", di);
		return count;
	}

	public long insertDownload(String table, ContentValues values, DownloadInfo di) {
		return helper.insert(table, values, di);
	}

	public int deleteDownload(String table, String whereClause, String[] whereArgs, DownloadInfo di) {
		return helper.delete(table, whereClause, whereArgs, di);
	}
}
