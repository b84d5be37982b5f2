/*
 * Persists per-thread progress of multi-threaded downloads in the downloadthreadstate table, with
 * one row per download URL and thread id holding that thread's downloaded length.
 * queryThreadStates reads the rows back as a thread-id-to-length map. saveThreadStates inserts
 * rows for a new download, updateThreadStates rewrites existing rows as progress advances, and
 * deleteThreadStates drops every row for a URL. All four methods go through the shared
 * DatabaseHelper singleton.
 */
package com.selnenia.adsdk.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.selnenia.adsdk.db.DatabaseHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 管理多线程下载的记录
 * 
 */
public class DownloadThreadStore {
	static DownloadThreadStore instance;
	Context context;

	private DownloadThreadStore(Context context) {
		this.context = context;
	}

	/**
	 * 单例模式
	 * 
	 * @param context
	 * @return
	 */
	public static DownloadThreadStore getInstance(Context context) {
		// The first context passed is kept; later calls return the same instance and ignore their
		// argument.
		if (instance == null)
			instance = new DownloadThreadStore(context);
		return instance;
	}

	/**
	 * 获取每条线程已经下载的文件长度
	 * 
	 * @param urlstr
	 * @return
	 */
	public Map queryThreadStates(String urlstr) {
		// 如果数据库中已经有下载的记录
		Cursor items = DatabaseHelper.getInstance(context).query("downloadthreadstate", new String[] { "app_thread_id", "app_thread_downlength" }, "app_download_url = \"" + String.valueOf(urlstr).replace("\"", "\"\"") + "\"", null, null);
		// Keys are thread ids and values are downloaded lengths; a URL with no rows yields an
		// empty map, not null.
		Map data = new HashMap();
		while (items.moveToNext()) {
			data.put(items.getInt(0), items.getInt(1));
		}
		items.close();
		return data;
	}

	/**
	 * 保存每条线程已经下载的文件长度
	 * 
	 * @param path
	 * @param map
	 */
	public void saveThreadStates(String path, Map map) {
		// Keys and values must be Integer objects, or the casts below throw ClassCastException;
		// each entry becomes a separate insert.
		Iterator items = map.entrySet().iterator();
		while (items.hasNext()) {
			Map.Entry entry = (Map.Entry) items.next();
			ContentValues values = new ContentValues();
			values.put("app_download_url", path);
			values.put("app_thread_id", (Integer) entry.getKey());
			values.put("app_thread_downlength", (Integer) entry.getValue());
			DatabaseHelper.getInstance(context).insert("downloadthreadstate", values, null);
		}
	}

	/**
	 * 删除记录的信息
	 * 
	 * @param path
	 */
	public void deleteThreadStates(String path) {
		// Double quotes in the path are doubled so they stay inside the quoted literal; a null
		// path becomes the text null through String.valueOf.
		DatabaseHelper.getInstance(context).delete("downloadthreadstate", "app_download_url = \"" + String.valueOf(path).replace("\"", "\"\"") + "\"", null, null);
	}

	/**
	 * 更新每条线程已经下载的文件长度
	 * 
	 * @param path
	 * @param map
	 */
	public void updateThreadStates(String path, Map map) {
		Iterator items = map.entrySet().iterator();
		while (items.hasNext()) {
			Map.Entry entry = (Map.Entry) items.next();
			ContentValues values = new ContentValues();
			values.put("app_download_url", path);
			values.put("app_thread_id", (Integer) entry.getKey());
			values.put("app_thread_downlength", (Integer) entry.getValue());
			// The row is matched by both URL and thread id, so each entry touches only its own
			// thread's row.
			String whereClause = "app_download_url=\"" + String.valueOf(path).replace("\"", "\"\"") + "\" and app_thread_id=\"" + entry.getKey() + "\"";
			DatabaseHelper.getInstance(context).update("downloadthreadstate", values, whereClause, null);
		}
	}
}
