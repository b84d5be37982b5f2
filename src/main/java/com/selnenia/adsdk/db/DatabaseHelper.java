package com.selnenia.adsdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selnenia.adsdk.download.DownloadInfo;

/**
 * The download database: tables downloading, downloaded and downloadthreadstate. Inserts and
 * deletes that name a DownloadInfo announce the change for its package.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	static final String DB_NAME = "com_selnenia_adsdk_download.db";
	static final int DB_VERSION = 1;

	/**
	 * Columns of downloading and downloaded, in the order the readers index them: 1 filename,
	 * 2 fileurl, 3 filestate, 4 filetotalsize, 5 filedownloadsize, 6 filedownloadspeed, 7 filetype,
	 * 8 fileid, 9 icon_url, 10 file_package_name, 11 file_campaign_id, 12 file_signature,
	 * 13 user_pause.
	 */
	static final String DOWNLOAD_COLUMNS = " (_id INTEGER PRIMARY KEY AUTOINCREMENT, filename TEXT, fileurl TEXT,"
			+ " filestate INTEGER, filetotalsize INTEGER, filedownloadsize INTEGER, filedownloadspeed INTEGER,"
			+ " filetype TEXT, fileid TEXT, icon_url TEXT, file_package_name TEXT, file_campaign_id TEXT,"
			+ " file_signature TEXT, user_pause INTEGER)";

	static DatabaseHelper instance;
	final Context context;

	private DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		// Only getInstance calls this, passing the application context, which also sends the
		// broadcasts.
		this.context = context;
	}

	public static DatabaseHelper getInstance(Context context) {
		if (instance == null)
			instance = new DatabaseHelper(context.getApplicationContext());
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Both tables share one column list, so a row can move from downloading to downloaded with
		// the same ContentValues.
		db.execSQL("CREATE TABLE downloading" + DOWNLOAD_COLUMNS);
		db.execSQL("CREATE TABLE downloaded" + DOWNLOAD_COLUMNS);
		db.execSQL("CREATE TABLE downloadthreadstate (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " app_download_url TEXT, app_thread_id INTEGER, app_thread_downlength INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String orderBy) {
		return getWritableDatabase().query(table, columns, selection, selectionArgs, null, null, orderBy);
	}

	public long insert(String table, ContentValues values, DownloadInfo di) {
		long id = getWritableDatabase().insert(table, null, values);
		// The broadcast goes out whatever the insert returned, -1 included.
		notifyChange("com.nineapps.android.db.insert", di);
		return id;
	}

	public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		// No broadcast here. DatabaseManager.updateDownload adds one.
		return getWritableDatabase().update(table, values, whereClause, whereArgs);
	}

	public int delete(String table, String whereClause, String[] whereArgs, DownloadInfo di) {
		int count = getWritableDatabase().delete(table, whereClause, whereArgs);
		notifyChange("com.nineapps.android.db.delete", di);
		return count;
	}

	/**
	 * Broadcasts the action with the download's package name; nothing is sent without a download.
	 */
	void notifyChange(String action, DownloadInfo di) {
		// Receivers get only the package name, in the packageName extra.
		if (di != null) {
			Intent intent = new Intent(action);
			intent.putExtra("packageName", di.packageName);
			context.sendBroadcast(intent);
		}
	}
}
