/*
 * Works out one list row's download or install state and posts it to the controller's handler,
 * with this task as the message object so the handler can read its fields and holder. The row is
 * found by position in the adapter, installed packages come from InstalledPackageCache, and both
 * download tables are queried by package name. Message codes, in priority order: 0 downloading, 1
 * downloaded, 4 update available, 2 installed and current, 3 not installed.
 */
package com.selnenia.adsdk.download;

import android.database.Cursor;
import android.os.Message;

import com.selnenia.adsdk.db.DatabaseManager;
import com.selnenia.adsdk.model.AdInfo;
import com.selnenia.adsdk.ui.ItemViewHolder;

/**
 * 查询列表项应用的下载及安装状态，并通知按钮控制器
 *
 */
class DownloadStatusTask implements Runnable{

	/**
	 * Filled only for code 0, from the downloading row: state, downloaded bytes and total bytes.
	 */
	public int state;

	public int downloadedSize;

	public int totalSize;

	/**
	 * Set only when an installed package's version is compared.
	 */
	public String filePath;

	public int position = -1;  //ListView的列表项位置

	public boolean skipVersionCheck = false;

	final DownloadButtonController controller;
	/**
	 * @param controller
	 *            按钮控制器
	 * @param vh
	 *            列表项视图
	 * @param position
	 *            列表项位置
	 * @param skipVersionCheck
	 *            为true时不比较版本，已安装即视为需要更新
	 */
	public DownloadStatusTask(DownloadButtonController controller,ItemViewHolder vh, int position, boolean skipVersionCheck) {
		this.controller = controller;
		holder = vh;
		this.position = position;
		this.skipVersionCheck = skipVersionCheck;
	}

	private void sendStatus(Message msg, int what, Object me) {
		msg.what = what;
		msg.obj = me;
		controller.handler.sendMessage(msg);
	}

	public ItemViewHolder holder;

	@Override
	public void run() {
		AdInfo ai = null;
		Object item;
		try {
			item = controller.adapter.getItem(position);
		} catch (IndexOutOfBoundsException e) {
			return;  // the list was refreshed since this task was queued, and the row is gone
		}
		if(item instanceof AdInfo)
			ai = (AdInfo)item;
		else
			return;  // a row that is not an app has no download state
		
		controller.packageCache = InstalledPackageCache.getInstance();
		PackageInfoEntry pie = null;
		if(controller.packageCache.getCachedPackageMap()!=null && ai != null){
			pie = (PackageInfoEntry) controller.packageCache.getCachedPackageMap().get(ai.getPackageName());
		}

		Cursor cur;
		boolean installed = pie != null;    //是否已经安装
		boolean downloading = false; 
		boolean downloaded = false; 

		StringBuilder sb = new StringBuilder();

		sb.append("file_package_name=\"");
		sb.append(ai.getPackageName());
		sb.append("\"");

		String downloadedWhere = sb.toString(); 
		String downloadingWhere = sb.toString();

		cur = DatabaseManager.getInstance(controller.context).query("downloaded", null, downloadedWhere, null, null);
		Cursor downloadingCursor = DatabaseManager.getInstance(controller.context).query("downloading", null, downloadingWhere, null, null);

		if (downloadingCursor.getCount() > 0)
			downloading = true;
		if(cur.getCount() > 0)
			downloaded = true;

		Message msg = Message.obtain();

		// A downloading row takes precedence over everything, even when the app is installed.
		if (downloading) {
			downloadingCursor.moveToFirst();
			state = downloadingCursor.getInt(3);
			downloadedSize = downloadingCursor.getInt(5);
			totalSize = downloadingCursor.getInt(4);
			sendStatus(msg, 0, this);  // 正在下载
		} else if(downloaded){
			cur.moveToFirst();
			sendStatus(msg, 1, this);  // 已下载
		}else if (installed) {
			if (skipVersionCheck) {
				sendStatus(msg, 4, this);  // 需要更新
			} else {
				filePath = pie.filePath;
				int versionCode = pie.versionCode;
				// Example: installed versionCode 5 with ad version 7 gives 4; installed 7 or 8
				// with ad version 7 gives 2.
				int appVersion = Integer.valueOf(ai.getVersionCode()).intValue(); 
				if (appVersion > versionCode) {
					sendStatus(msg, 4, this);  // 需要更新
				} else {
					sendStatus(msg, 2, this);  // 已安装且为最新版本
				}
			}
		} else {
			sendStatus(msg, 3, this);  // 未安装
		}
		cur.close();
		downloadingCursor.close();
	}

}
