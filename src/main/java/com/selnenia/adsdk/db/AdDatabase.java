package com.selnenia.adsdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selnenia.adsdk.model.AdDetail;

/**
 * Cache of fetched banner ads, one row per ad and pub.
 */
public class AdDatabase extends SQLiteOpenHelper {
	static final String DB_NAME = "com_selnenia_adsdk_ads.db";
	static final int DB_VERSION = 1;
	static final String TABLE = "ads";

	static AdDatabase instance;

	private AdDatabase(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	public static AdDatabase getInstance(Context context) {
		if (instance == null)
			instance = new AdDatabase(context.getApplicationContext());
		return instance;
	}

	/**
	 * Column order is the one CacheReadRunnable reads: 1 ad_type, 2 mat_type, 3 beacon_urls,
	 * 4 img_url, 5 click_url, 6 campaign_id, 7 impr_key, 8 package_name, 9 app_name, 10 app_desc,
	 * 11 pub, 12 expire.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// _id takes index 0, ahead of the listed columns.
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, ad_type TEXT,"
				+ " mat_type TEXT, beacon_urls TEXT, img_url TEXT, click_url TEXT, campaign_id TEXT,"
				+ " impr_key TEXT, package_name TEXT, app_name TEXT, app_desc TEXT, pub TEXT, expire INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public Cursor query(String[] columns, String selection, String[] selectionArgs, String sortOrder) {
		// Opens the database writable even for reads.
		return getWritableDatabase().query(TABLE, columns, selection, selectionArgs, null, null, sortOrder);
	}

	/**
	 * Stores the ad, replacing the row the same campaign already has for this pub.
	 */
	public long insert(ContentValues values, AdDetail ad) {
		SQLiteDatabase db = getWritableDatabase();
		// Delete and insert share one transaction, so readers see either the old row or the new
		// one for the campaign and pub.
		db.beginTransaction();
		try {
			db.delete(TABLE, "campaign_id = ? AND pub = ?",
					new String[] { String.valueOf(ad.getCampaignId()), String.valueOf(values.getAsString("pub")) });
			long id = db.insert(TABLE, null, values);
			db.setTransactionSuccessful();
			return id;
		} finally {
			db.endTransaction();
		}
	}
}
