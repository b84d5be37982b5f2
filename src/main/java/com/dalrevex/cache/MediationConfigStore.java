/*
 * Reads from and inserts into the unionmediationconfig table through MediationDbManager. A static
 * lock shared by every instance makes these calls run one at a time, and getInstance keeps the
 * first Context it is given.
 */
package com.dalrevex.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

public class MediationConfigStore {
	static MediationConfigStore instance;
	Context context;
	MediationDbManager manager;

	private static final byte[] lock = new byte[0];

	public MediationConfigStore(Context context) {
		this.context = context;
		this.manager = MediationDbManager.getInstance(context);
	}

	public static MediationConfigStore getInstance(Context context) {
		if (instance == null)
			instance = new MediationConfigStore(context);
		return instance;
	}

	public Cursor query(String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// The lock covers only the query call. The caller reads the returned Cursor outside the
		// lock and must close it.
		synchronized (lock) {
			return manager.query("unionmediationconfig", projection, selection, selectionArgs,
					sortOrder);
		}
	}

	public void insert(ContentValues values) {
		synchronized (lock) {
			manager.insert("unionmediationconfig", values);
		}
	}
}
