/*
 * Maps a table name to a code, then runs queries and inserts for two known tables on the helper's
 * writable database. getInstance returns one shared instance, built with the first Context it
 * receives.
 */
package com.dalrevex.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;

public class MediationDbManager {
	static MediationDbManager instance;
	private MediationDbHelper helper;

	public MediationDbManager(Context context) {
		helper = new MediationDbHelper(context);
	}

	/**
	 * Returns 1 for unionmediationconfig, 2 for unionmediationlog and -1 for any other name. The
	 * switches below send -1 to their default branch.
	 */
	private int tableId(String tableName) {
		if (tableName.equals("unionmediationconfig")) {
			return 1;
		}
		if (tableName.equals("unionmediationlog")) {
			return 2;
		}
		return -1;
	}

	public static MediationDbManager getInstance(Context context) {
		if (instance == null)
			instance = new MediationDbManager(context);
		return instance;
	}

	public Cursor query(String table, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		switch (tableId(table)) {
		case 1:
			qb.setTables("unionmediationconfig");
			break;
		case 2:
			qb.setTables("unionmediationlog");
			break;
		// For an unknown name, the query runs without any table set on the builder.
		default:
			break;
		}
		// The caller owns the returned Cursor and must close it.
		return qb.query(helper.getWritableDatabase(), projection,
				selection, selectionArgs, null, null, sortOrder);
	}

	public void insert(String table, ContentValues contentvalues) {
		switch (tableId(table)) {
		// An unknown table name falls here, so the insert does nothing.
		default:
			break;

		case 1:
			helper.getWritableDatabase().insert("unionmediationconfig", null, contentvalues);
			break;
		case 2:
			helper.getWritableDatabase().insert("unionmediationlog", null, contentvalues);
			break;
		}
	}
}
