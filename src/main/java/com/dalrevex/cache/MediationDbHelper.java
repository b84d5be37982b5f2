/*
 * Creates the unionmediation.db database with one table holding advertiser, adinfo, unionpub and
 * expire columns, all required.
 */
package com.dalrevex.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MediationDbHelper extends SQLiteOpenHelper {
	public static final int VERSION = 1000;

	public MediationDbHelper(Context context) {
		super(context, "unionmediation.db", null, VERSION);
	}

	public void onCreate(SQLiteDatabase db) {
		String sql = "CREATE TABLE unionmediationconfig (_id INTEGER PRIMARY KEY,advertiser TEXT NOT NULL,adinfo TEXT NOT NULL,unionpub TEXT NOT NULL,expire INTEGER NOT NULL)";
		db.execSQL(sql);
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version increase drops the table and recreates it empty, so stored config rows are
		// lost rather than migrated.
		if (newVersion > oldVersion) {
			String sql = "drop table if exists unionmediationconfig";
			db.execSQL(sql);
			onCreate(db);
		}
	}
}
