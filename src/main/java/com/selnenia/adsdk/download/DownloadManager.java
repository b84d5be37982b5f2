/*
 * Coordinates APK downloads for ads. One shared manager records each download in the "downloading"
 * and "downloaded" database tables, puts DownloadTask objects on a blocking queue and starts
 * TaskWorker threads, with at most maxWorkers of them alive at once. Requests come in through
 * startDownload or toggleDownload and meet in queueDownload, which uses both tables and the file
 * on disk to choose: report a finished download, resume a partial one or start fresh. Pause
 * requests go to every worker by package name, and markPending records packages in pendingTasks so
 * that the next queueDownload consumes the mark instead of enqueueing. UI results are posted to
 * uiHandler as Message codes, and files live under the directory from getDownloadDir.
 */
package com.selnenia.adsdk.download;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.selnenia.adsdk.AdConfig;
import com.selnenia.adsdk.AdUtils;
import com.selnenia.adsdk.db.DatabaseManager;
import com.selnenia.adsdk.model.AdInfo;
import com.selnenia.adsdk.stats.StatManager;
import com.selnenia.adsdk.ui.AppListAdapter;
import com.selnenia.adsdk.utils.AppUtils;
import com.selnenia.adsdk.utils.DeviceUtils;
import com.selnenia.adsdk.utils.NetworkUtils;
import com.selnenia.adsdk.utils.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 下载管理器
 *
 */
public class DownloadManager {

	/**
	 * Status codes stored in the filestate column and in DownloadInfo.status; the constructor,
	 * loadPendingTasks and toggleDownload branch on them.
	 */
	public final int STATE_IDLE = 0;
	public final int STATE_STARTED = 1;
	public final int STATE_DONE = 2;
	public final int STATE_FAILED = 3;
	public final int STATE_PAUSED = 4;
	public final int STATE_WAITING = 5;
	public final int STATE_CANCELLED = 6;

	public int maxWorkers = 0;  //工作者线程数，同一时间最多同时下载文件的个数
	public volatile boolean running = false;  //停止或开始下载的状态变量
	List workers = null; //工作者线程引用列表
	public static boolean enabled = true;
	
	/**
	 * The queue is unbounded, so put in enqueue does not block; loadPendingTasks clears it before
	 * refilling it from the database.
	 */
	BlockingQueue taskQueue = new LinkedBlockingQueue();   // DownloadTask任务阻塞队列
	/**
	 * Only the keys matter: markPending adds a package name with a placeholder value, and
	 * removePending deletes it when queueDownload next sees that package.
	 */
	Hashtable pendingTasks = new Hashtable();   // 待处理的任务哈希表
	private final boolean resumeEnabled = true;

	/**
	 * Set by the constructor from the first context given to getInstance and used by static
	 * helpers such as getApkFile.
	 */
	public static Context context = null;
	/**
	 * Written by isNetworkUnavailable on mobile connections: true when a default proxy host is set
	 * and the access point name contains wap.
	 */
	public static boolean usingWapProxy = false;

	public DatabaseManager database;   //数据库操作实例

	/**
	 * 下载路径
	 */
	String downloadDir = null;

	static DownloadManager instance;
	final private String logTag = "DownLoader";

	/**
	 * Creates the manager lazily on the first call; a context passed on later calls is ignored
	 * because the instance and its static context already exist.
	 */
	public static DownloadManager getInstance(Context ctx) {
		if (instance == null)
			instance = new DownloadManager(ctx);
		return instance;
	}

	private DownloadManager(Context ctx) {
		DownloadManager.context = ctx;
		database = DatabaseManager.getInstance(ctx);
		downloadDir = getDownloadDir(ctx);
		maxWorkers = 2;
		workers = new Vector();
		// No worker threads exist yet when the manager is built, so rows left as started, waiting
		// or idle are marked failed, the state that loadPendingTasks and resumeAll pick up.
		ContentValues values = new ContentValues();
		values.put("filestate", STATE_FAILED);
		database.update("downloading", values, "filestate=" + STATE_STARTED, null);
		database.update("downloading", values, "filestate=" + STATE_WAITING, null);
		database.update("downloading", values, "filestate=" + STATE_IDLE, null);
		uiHandler = new DownloadHandler(this, ctx);
		
	}


	/**
	 * Rebuilds the queue from the downloading table. A row is enqueued when it is idle, waiting or
	 * started, or when it is failed with user_pause 0; && binds tighter than ||, so the pause
	 * check applies only to failed rows. Started rows go to the front so they are enqueued first,
	 * and one broadcast with the package name follows each enqueue. Any exception ends the load
	 * silently, possibly after some tasks were already enqueued.
	 */
	public void loadPendingTasks() {
		try{
			taskQueue.clear();
			Cursor cur = database.query("downloading", null, null, null, null);
			List downloads = new ArrayList();
			while (cur.moveToNext()) {
				DownloadInfo di = new DownloadInfo();
				// Columns are read by position: 1 title, 2 url, 3 state, 4 total size, 5
				// downloaded size, 7 type, 8 version code, 9 icon url, 10 package, 12 signature,
				// 13 user pause.
				int state = cur.getInt(3);
				int userPause = cur.getInt(13);  //是否手动暂停了任务
				if (state == STATE_IDLE
						|| state == STATE_WAITING
						||state == STATE_STARTED
						||state == STATE_FAILED && userPause == 0 ) {
					di.downloadUrl = cur.getString(2);
					di.title = cur.getString(1);
					di.extension = cur.getString(7);
					di.flags = 0;
					di.downloadedSize = cur.getLong(5);
					di.totalSize = cur.getLong(4);
					//增加断点续传相关的信息
					di.iconUrl = cur.getString(9);
					di.sign = cur.getString(12);
					di.packageName = cur.getString(10);
					di.versionCode = cur.getString(8);
					if(state == STATE_STARTED)
						downloads.add(0, di);
					else
						downloads.add(di);
				}
			}
			cur.close();
			for (int i = 0; i < downloads.size(); i++) {
				enqueue((DownloadInfo) downloads.get(i));
				Intent intent = new Intent("com.nineapps.android.db.update");
				intent.putExtra("packageName", ((DownloadInfo) downloads.get(i)).packageName);
				context.sendBroadcast(intent);
			}
		}catch (Exception e) {
		}
	}

	/**
	 * Restores the byte counts and the flags value from the downloading row at the cursor's
	 * current position. It then writes the record back with status idle before the caller
	 * re-enqueues it.
	 */
	private DownloadInfo createDownloadInfo(AdInfo ai, Cursor cur) {
		DownloadInfo di = new DownloadInfo(ai);
		di.downloadedSize = cur.getLong(5);
    	di.totalSize = cur.getLong(4);
    	di.flags = cur.getInt(6);
    	di.status = STATE_IDLE;
		database.updateDownload("downloading", toContentValues(di), buildPackageSelection(ai), null, di);
		return di;
	}
	
	/**
	 * 用于将DownloadInfo对象转换成ContentValues对象用于更新数据库
	 * @param di
	 * @return
	 */
	public static ContentValues toContentValues(DownloadInfo di) {
		ContentValues values = new ContentValues();
		values.put("filename", di.title);
		values.put("fileurl", di.downloadUrl);
		values.put("filestate", di.status);
		values.put("filetotalsize", di.totalSize);
		values.put("filedownloadsize", di.downloadedSize);
		values.put("filedownloadspeed", di.flags);
		values.put("filetype", di.extension);
		values.put("fileid", di.versionCode);
		values.put("icon_url", di.iconUrl);
		values.put("file_package_name", di.packageName);
		values.put("file_signature", di.sign);
		values.put("user_pause", di.userPause);
		return values;
	}

	/**
	 * Returns download dir + package + ".apk", e.g. ".../apk/" + "com.example.app" + ".apk". It
	 * returns null for an empty package name and does not check that the file exists.
	 */
	public static File getApkFile(String packageName) {
		// 获得文件下载对象
		if (TextUtils.isEmpty(packageName))
			return null;
		File downloadFile;
		downloadFile = new File(getDownloadDir(context) + packageName + ".apk");
		return downloadFile;
	}

	/**
	 * 队列中加入一个下载任务
	 * @param info 下载信息
	 */
	private void enqueue(DownloadInfo info) {
		DownloadTask d = new DownloadTask(this, info);
		try {
			// If the thread is interrupted while adding, the task is not queued and the exception
			// is only logged.
			taskQueue.put(d);
			logCaller("mThreadQueue.size()=" + workers.size());
			// Dead workers are pruned first so they do not count against maxWorkers. With
			// maxWorkers 2 and one live worker, a second worker starts; with two live workers, the
			// new task waits in the queue.
			removeFinishedWorkers();
			if (maxWorkers > workers.size()) {
				TaskWorker worker = new TaskWorker(this);
				workers.add(worker);
				worker.start();
			} 
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		showMobileNetworkDialog();
	}

	/**
	 * Goes through queueDownload rather than enqueue, so the database checks run again for an
	 * AdInfo rebuilt from the record.
	 */
	private void requeue(DownloadInfo info) {
		queueDownload(new AdInfo(info));
	}

	/**
	 * Returns true for every input, and isFileValid does too, so each allowResume in queueDownload
	 * and the validity check in showIfDownloaded are always true.
	 */
	private boolean isDownloadValid(Cursor cursor, AdInfo ai) {
		return true;
	}

	/**
	 * Deletes the downloaded row. The finally block deletes the APK and the temp copy even if the
	 * row deletion threw, and the result is false only when the database call threw.
	 */
	boolean deleteDownloaded(AdInfo ai) {
		boolean valid = true;
		try{
			DownloadInfo di = new DownloadInfo(ai);
			database.deleteDownload("downloaded", buildPackageSelection(ai), null, di);
		}catch (Exception e) {
			valid = false;
		}finally{
			this.deleteFiles(ai.getPackageName());
		}
		return valid;
	}

	/**
	 * Null when ai or its package name is missing; otherwise the same path as getApkFile.
	 */
	public File getTargetFile(AdInfo ai) {
		return ai != null && !TextUtils.isEmpty(ai.getPackageName()) ? getApkFile(ai.getPackageName()) : null;
	}

	public Handler uiHandler = null;

	/**
	 * Hands the file and package to AppUtils.installApk with the manager's stored context, not the
	 * context argument.
	 */
	public void installApk(String packageName, String sign, File downloadFile,
			Context context) {
		AppUtils.installApk(DownloadManager.context, downloadFile,
				packageName);
	}

	/**
	 *  让所有下载工作线程暂停指定包名的下载
	 *  
	 */
	public void pauseWorkers(String packageName) { 
		// Every worker in the list is asked, and pauseCurrent gets the package name to match
		// against its current task; finished workers stay in the list until removeFinishedWorkers
		// runs.
		for (int i=0; i<workers.size(); i++) {
			TaskWorker worker = (TaskWorker) workers.get(i); 
			worker.pauseCurrent(packageName);
		}
	}

	/**
	 * 检查网络状态
	 * @param context 上下文
	 * @return 网络状态
	 */
	public static boolean isNetworkUnavailable(Context context){

		// Returns true (unavailable) when the context, the connectivity service or the active
		// network is missing. It returns false as soon as the active network, or any listed
		// network, is connected Wi-Fi. Otherwise the mobile access point name decides: null means
		// unavailable, and only cmnet or internet (case-insensitive) counts as available.
		boolean unavailable = false;

		if(context == null){
			unavailable = true;
			return unavailable;
		}

		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE); 
		if(connMgr == null){
			unavailable = true;
			return unavailable;
		}

		NetworkInfo network = connMgr.getActiveNetworkInfo(); 
		if(network == null){
			unavailable = true;
			return unavailable;
		}

		if(network.getTypeName().equalsIgnoreCase("wifi"))
			return unavailable;

		// Reached only when the active network is not Wi-Fi; a separately connected Wi-Fi network
		// still counts as available.
		Object[] networks = connMgr.getAllNetworkInfo(); 
		if (network != null) { 
			for (int i = 0; i < networks.length; i++) { 
				   
				if (((NetworkInfo) networks[i]).getTypeName().equalsIgnoreCase("WIFI")&& ((NetworkInfo) networks[i]).isConnected()) { 
					return unavailable;
				} 
			} 
		} 

		String extInfo = network.getExtraInfo();

		if(extInfo == null){
			unavailable = true;
			return unavailable;
		}
		//判断是否还要使用WAP接入
		if(getProxyHost().length()>0 && (extInfo.toLowerCase().contains("wap")))
			usingWapProxy = true;
		else
			usingWapProxy = false;

		if(!(extInfo.equalsIgnoreCase("cmnet") || extInfo.equalsIgnoreCase("internet"))){
			unavailable = true;
			return unavailable;
		}
		return unavailable;
	}

	/**
	 * 判断当前是否使用代理
	 * @return 返回目前网络代理
	 */
	public static String getProxyHost() {
		// Returns the default proxy host. The port is appended as ":port" unless the host equals
		// the fixed address checked here or the port is 80 or -1. E.g. host h with port 8080 gives
		// h:8080, and no host gives an empty string.
		StringBuffer sbfProxyUrl = new StringBuffer();     
		String proxyHost = Proxy.getDefaultHost();     
		int proxyPort = Proxy.getDefaultPort();     
		if (proxyHost != null && proxyHost.length() > 0) {     
			sbfProxyUrl.append(proxyHost);     
			if (!proxyHost.equals("10.0.0.172") && proxyPort != 80 && proxyPort != -1) {     
				sbfProxyUrl.append(":");     
				sbfProxyUrl.append(proxyPort);     
			}          
		}
		return sbfProxyUrl.toString();
	}

	/**
	 * 从完整的下载地址截取实际的下载路径
	 * @param bitmap_url 下载地址
	 * @return
	 */
	public static String getPathFromUrl(String bitmap_url) {
		int scheme = bitmap_url.indexOf("://");
		int length = (scheme == -1 ? 0 : scheme + "://".length()) + getHostFromUrl(bitmap_url).length();
		return bitmap_url.substring(length);
	}

	/**
	 * 获取下载地址的主机
	 * @param bitmap_url 下载地址
	 * @return
	 */
	public static String getHostFromUrl(String bitmap_url) {
		int tmp = bitmap_url.indexOf("://");
		if (tmp != -1) {
			bitmap_url = bitmap_url.substring(tmp + "://".length());
		}
		tmp = bitmap_url.indexOf("/");
		if(tmp != -1) {
			bitmap_url = bitmap_url.substring(0, tmp);
		}
		return bitmap_url;
	}

	public boolean isRunning() {
		return running;
	}

	/**
	 * Uses the iterator's remove so entries can be dropped while walking the Vector.
	 */
	final void removeFinishedWorkers() {
		Iterator i = this.workers.iterator();
		while (i.hasNext()) {
			TaskWorker element = (TaskWorker) i.next();
			if (!element.isAlive()) {
				i.remove();
			}
		}
	}

	/**
	 * The status is set only on the in-memory record before enqueueing. Any exception from the
	 * lookup ends resumeAll's loop at that row.
	 */
	private void resumeDownload(String packageName, int userPause) {
		DownloadInfo downLoadInfo = DownloadInfo.findByPackage(context, packageName, "downloading");
		downLoadInfo.status = STATE_IDLE;
		this.enqueue(downLoadInfo);
	}

	/**
	 * 将等待状态数据库中的下载任务，自动加入等待队列
	 */
	public void resumeAll() {
		// Resumes every failed row by package name, whatever its user_pause value, unlike
		// loadPendingTasks. An exception stops the loop, but the cursor is still closed.
		Cursor cur = database.query("downloading", null, "filestate=" + STATE_FAILED, null, null);
		try {
			while (cur.moveToNext()) {
				resumeDownload(cur.getString(10), 0);
			}
		}catch (Exception e) {
		}
		finally{
		  cur.close();
		}

	}

	/**
	 * 根据数据库中的下载状态暂停或继续下载
	 * @param ai 广告信息
	 */
	public void toggleDownload(AdInfo ai) {
		// The package name is quoted straight into the selection. A started or waiting download is
		// paused, a failed one is queued again through queueDownload with an AdInfo rebuilt from
		// the row, and an idle one is marked pending; each case first reports a click event when
		// the network is available. Other states do nothing, and with no matching row getInt
		// throws and the catch ends the call.
		Cursor downloadingCursor = database.query("downloading", null,
				"file_package_name=\"" + ai.getPackageName()+ "\"", null, null);
		try {
			downloadingCursor.moveToFirst();
			int state = downloadingCursor.getInt(3);
			AdInfo info = new AdInfo(downloadingCursor, true);
			String packageName = downloadingCursor.getString(10);
			if (state == STATE_STARTED) {
				if(NetworkUtils.isNetworkAvailable(AdConfig.getInstance().context)){
					StatManager.reportWithParams(AdConfig.getInstance().context, 2, 0, "btn_pause", AppUtils.getReportId(AdConfig.getInstance().context), AdConfig.getInstance().context.getPackageName(), DeviceUtils.getDeviceInfo(), String.valueOf(ai.getCampaignId()));
				}
				pauseWorkers(packageName);
			} else if (state == STATE_FAILED) {
				if(NetworkUtils.isNetworkAvailable(AdConfig.getInstance().context)){
					StatManager.reportWithParams(AdConfig.getInstance().context, 2, 0, "btn_continue", AppUtils.getReportId(AdConfig.getInstance().context), AdConfig.getInstance().context.getPackageName(), DeviceUtils.getDeviceInfo(), String.valueOf(ai.getCampaignId()));
				}
				queueDownload(info);
			}
			else if (state == STATE_WAITING) {
				if(NetworkUtils.isNetworkAvailable(AdConfig.getInstance().context)){
					StatManager.reportWithParams(AdConfig.getInstance().context, 2, 0, "btn_pause", AppUtils.getReportId(AdConfig.getInstance().context), AdConfig.getInstance().context.getPackageName(), DeviceUtils.getDeviceInfo(), String.valueOf(ai.getCampaignId()));
				}
				pauseWorkers(packageName);
			}
			else if (state == STATE_IDLE) {
				if(NetworkUtils.isNetworkAvailable(AdConfig.getInstance().context)){
					StatManager.reportWithParams(AdConfig.getInstance().context, 2, 0, "btn_pause", AppUtils.getReportId(AdConfig.getInstance().context), AdConfig.getInstance().context.getPackageName(), DeviceUtils.getDeviceInfo(), String.valueOf(ai.getCampaignId()));
				}
				markPending(ai.getPackageName());
			}
		} catch (Exception e) {
		} finally {
			if (downloadingCursor != null) {
				downloadingCursor.close();
			}
		}
	}

	public void startDownload(AdInfo info) {
		try {
			// 打开market或网页链接
			if(info.getAdType()==1) {
				AppUtils.openAdLink(info);
			}

			// 需要下载，但可能同时有打开网页或market的链接
			else {
				if (!StringUtils.isEmpty(info.getJumpUrl()) && info.getJumpUrl().startsWith("market")) {
					AppUtils.openAdLink(info);
				} else {
					if (!StringUtils.isEmpty(info.getJumpUrl())) {
						AdUtils.openBrowser(AdConfig.context, info.getJumpUrl());
					} else {
						if(NetworkUtils.isNetworkAvailable(context)){
							StatManager.reportWithParams(context, 2, 0, "downloadstart", AppUtils.getReportId(context), context.getPackageName(), DeviceUtils.getDeviceInfo(), String.valueOf(info.getCampaignId()));
						}
						queueDownload(info);
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Installs a finished download only if its file exists, its length equals the downloaded size
	 * stored in the row and the validity checks pass; with no row, getInt throws and the catch
	 * skips installation.
	 */
	public void showIfDownloaded(AdInfo ai, AppListAdapter adapter, Context context) {
		Cursor downloadedCursor = database.query("downloaded", null,
				"file_package_name=\"" + ai.getPackageName() + "\"",null, null);
		if(downloadedCursor != null){
			downloadedCursor.moveToFirst();
		}
		try { 
			String dir = this.downloadDir;
			int downloadedBytes = downloadedCursor.getInt(5);
			boolean downloadValid = isDownloadValid(downloadedCursor, ai) && isFileValid(ai, downloadedCursor);
			File downloadedFile = getApkFile(ai.getPackageName());

			// When the download directory path contains the internal cache path, the installer
			// gets the copy from copyToTempFile instead. If that copy fails, the file is null and
			// nothing is installed.
			if(dir.contains(DownloadManager.context.getCacheDir().toString())){
				downloadedFile = instance.copyToTempFile(downloadedFile,ai.getPackageName());
			}
			if (downloadedFile != null && downloadedFile.exists() && downloadedBytes == downloadedFile.length() && downloadValid) {
				installApk(ai.getPackageName(), ai.getSign(), downloadedFile, context);
			}
		}catch (Exception e) {

		}finally{
			if (downloadedCursor != null) {
				downloadedCursor.close();
			}
		}
	}

	private boolean isFileValid(AdInfo info, Cursor cursor) {
		return true;
	}

	/**
	 * Builds file_package_name = "pkg" with the name quoted as is. toggleDownload,
	 * showIfDownloaded and markPending build the same test inline.
	 */
	private String buildPackageSelection(AdInfo ai) {
		return "file_package_name = \"" + ai.getPackageName() + "\"";
	}

	/**
	 * An empty download directory posts message 3 and does nothing else. A non-empty jump URL
	 * first replaces the download URL. With neither row, a new row is inserted and enqueued. With
	 * a downloading row, the record is reset to idle and resumed, unless the package was marked
	 * pending; then the mark is consumed and nothing is enqueued. With a downloaded row and its
	 * file on disk, a done record is posted as message 1; if the file is missing, the row and
	 * files are deleted and the download starts over.
	 */
	public void queueDownload(AdInfo ai) {
		if(StringUtils.isEmpty(downloadDir)){
			uiHandler.sendEmptyMessage(3);
		}else{
			if(!StringUtils.isEmpty(ai.getJumpUrl())){
				ai.setDownloadUrl(ai.getJumpUrl());
			}
			Cursor downloadedCursor = queryDownloaded(ai);
			//检查已下载列表
			if (downloadedCursor == null) {
				//检查 正在下载列表
				Cursor downloadingCursor = queryDownloading(ai);
				if (downloadingCursor == null) {
					if (addPendingDownload(ai)) {  
						DownloadInfo downLoadInfo = new DownloadInfo(ai);
						enqueue(downLoadInfo);
					}
				} else {
					DownloadInfo downLoadInfo = createDownloadInfo(ai, downloadingCursor);
					// A package marked by markPending is unmarked here and not enqueued; any other
					// package resumes with the byte counts restored from its row.
					if (!removePending(ai.getPackageName())) {
						boolean allowResume = isDownloadValid(downloadingCursor, ai) && isFileValid(ai, downloadingCursor);
						if (allowResume) {
							enqueue(downLoadInfo);
						} else {
							// Starts over: the partial row and its files are removed first, then a
							// new row is inserted and enqueued.
							resetDownloading(ai);
							if (addPendingDownload(ai)) {
								DownloadInfo freshInfo = new DownloadInfo(ai);
								enqueue(freshInfo);
							}
						}
					}
					downloadingCursor.close();
				}
			} else {  //该应用已下载
				File downloadedFile = getTargetFile(ai);
				if (downloadedFile != null && downloadedFile.exists()) {
					boolean allowResume = isDownloadValid(downloadedCursor, ai) && isFileValid(ai, downloadedCursor);
					if (allowResume) {
						// Status done and message 1 tell uiHandler that the file is ready; no task
						// is queued.
						DownloadInfo downLoadInfo = DownloadInfo.findByPackage(context, ai.getPackageName(), "downloaded");
						downLoadInfo.status = STATE_DONE;
						Message msg = Message.obtain();
						msg.what = 1;
						msg.obj = downLoadInfo;
						uiHandler.sendMessage(msg);
					} else {
						deleteDownloaded(ai);
						if (addPendingDownload(ai)) {
							DownloadInfo downLoadInfo = new DownloadInfo(ai);
							enqueue(downLoadInfo);
						}
					}
				} else {
					deleteDownloaded(ai);
					if (addPendingDownload(ai)) {
						DownloadInfo downLoadInfo = new DownloadInfo(ai);
						enqueue(downLoadInfo);
					}
				}
				downloadedCursor.close();
			}
		}
	}

	/**
	 * Works like deleteDownloaded, but for the downloading table: files are deleted in finally
	 * even if the row deletion threw, and false means only that the database call threw.
	 */
	boolean resetDownloading(AdInfo ai) {
		boolean reseted = true;
		try {  
			DownloadInfo downloadInfo = new DownloadInfo(ai);
			database.deleteDownload("downloading", buildPackageSelection(ai), null, downloadInfo);
		} catch (Exception e) {
			reseted = false;  
		}finally{
			this.deleteFiles(ai.getPackageName());
		}
		return reseted;
	}

	/**
	 * Returns the cursor already on its first row, or null when ai is null or no row matches;
	 * callers close a non-null result.
	 */
	Cursor queryDownloading(AdInfo ai) {
		Cursor cursor = null;
		if (ai != null) {
			cursor = database.query("downloading", null,
					buildPackageSelection(ai), null, null);
			if (!cursor.moveToFirst()) {
				cursor.close();
				cursor = null;
			}
		}
		return cursor;
	}

	/**
	 * Inserts nothing and returns false when the download URL, the version code text or the
	 * package name is empty; otherwise it writes the row and returns true.
	 */
	private boolean addPendingDownload(AdInfo ai) {
		DownloadInfo di = null;
		boolean added = false;
		if (!StringUtils.isAnyEmpty(ai.getDownloadUrl(), ai.getVersionCode()+"", ai.getPackageName())) {
			di = new DownloadInfo(ai);
			database.insertDownload("downloading", toContentValues(di), di);
			added = true;
		}
		return added;
	}

	/**
	 * Copies the APK into internal files storage through a 1 KB buffer. An existing temp file is
	 * returned as is, without comparing it to the source, and any exception yields null.
	 */
	public File copyToTempFile(File downloadedFile, String packageName) {
		File tempFile = getTempFile(packageName);
		boolean exists = tempFile.exists();
		FileInputStream fis = null;
		FileOutputStream fos = null;

		try {
			if(!exists){
				fis = new FileInputStream(downloadedFile);
				// only this app writes the copy; the installer may read it
				fos = context.openFileOutput(packageName+"TEMP"+".apk", Context.MODE_PRIVATE);
				// openFileOutput has just created the file at the same path getTempFile builds, so
				// this permission change applies to the copy being written.
				tempFile.setReadable(true, false);
				byte[] buffer = new byte[1024];
				int len;
				while((len = fis.read(buffer))!=-1){
					fos.write(buffer, 0, len);
				}
				fos.flush();
			}
		}catch(Exception e) {
			e.printStackTrace();
			tempFile = null;
		}finally{
			try {
				if (fis != null)
					fis.close();
				if (fos != null)
					fos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return tempFile;
	}

	/**
	 * Internal files path of the form pkgTEMP.apk, e.g. com.example.appTEMP.apk, the same name
	 * openFileOutput uses in copyToTempFile.
	 */
	public File getTempFile(String packageName) {
		return new File(context.getFilesDir() + File.separator + packageName + "TEMP"+  ".apk");
	}


	/**
	 * Scans the entries for an equal key and removes it, returning true only when one was found.
	 * An empty package name always gives false, because an empty key means no match.
	 */
	private boolean removePending(String packageName) {
		String key = "";
		Iterator iter = pendingTasks.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry)iter.next();
			if (((String) entry.getKey()).equals(packageName)) {
				key = (String) entry.getKey();
				break;
			}
		}
		boolean success = false;
		if (!StringUtils.isEmpty(key)) {
			pendingTasks.remove(key);
			success = true;
		}
		return success;
	}

	/**
	 * 标记待处理的任务，并更新其在数据库中的状态
	 * @param packageName 包名
	 */
	public void markPending(String packageName) {
		// The value is only a placeholder; if a downloading row exists, it is also set to failed
		// in the database.
		Object value = new Object();
		pendingTasks.put(packageName, value);
		DownloadInfo di = DownloadInfo.findByPackage(context, packageName, "downloading");
		if (di != null) {
			di.status = STATE_FAILED;
			database.updateDownload("downloading", toContentValues(di), "file_package_name = \"" + packageName + "\"", null, di);
		}
	}

	/**
	 * Same contract as queryDownloading, for the downloaded table.
	 */
	public Cursor queryDownloaded(AdInfo ai) {
		Cursor cursor = null;
		if (ai != null) {
			cursor = database.query("downloaded", null, buildPackageSelection(ai), null, null);
			if (!cursor.moveToFirst()) {
				cursor.close();
				cursor = null;
			}
		}
		return cursor;
	}

	/**
	 * Sends a pause to every worker for each package in the downloading table, one package at a
	 * time.
	 */
	public void restoreDownloads(){
		Cursor cur = database.query("downloading", null, null, null, null);
		while (cur.moveToNext()) {
			pauseWorkers(cur.getString(10));
		}
		cur.close();


	}

	/**
	 * Uses the apk folder in the external cache directory. If storage is not mounted or that
	 * directory is null, it builds Android/data/<package>/cache/apk under external storage
	 * instead. The folder is created if missing, and the result ends with a separator so callers
	 * can append a file name directly.
	 */
	public static final String getDownloadDir(Context context){
		String dataDir = null;
		String mPackageName = AdUtils.getPackageName(context);
		if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && (context.getExternalCacheDir()!=null)) {
			dataDir = context.getExternalCacheDir().getAbsoluteFile() + File.separator + "apk";
		} else {
			dataDir = Environment.getExternalStorageDirectory() + File.separator + "Android" + File.separator + "data" + File.separator + mPackageName + File.separator + "cache" + File.separator + "apk";
		}
		File savePath = new File(dataDir);
		if (!savePath.exists()) {
			savePath.mkdirs();
		}
		return dataDir + File.separator;	
	}

	public boolean mobileDialogShown = false; //是否已经弹出了移动网络切换对话框
	private AlertDialog.Builder dialogBuilder = null;

	/**
	 * The result is true on every path; dialogBuilder is created once and reused.
	 */
	public boolean showMobileNetworkDialog(){
		switch (-22222) {
		case 3: case 0: case 5: case 4: case 2: {  
			if(!mobileDialogShown){
				if(dialogBuilder == null)
					dialogBuilder = new AlertDialog.Builder(context);
				dialogBuilder.setTitle("网络提示").setMessage("检测到您目前用移动网络，是否暂停下载？")  
				.setPositiveButton("停止", new DialogCancelListener(this))
				.setNegativeButton("继续", new DialogConfirmListener(this))
				.create().show();
			}
			return true;
		}
		}
		return true;
	}

	/**
	 * Deletes both the APK in the download directory and the internal temp copy for the package,
	 * skipping any that do not exist.
	 */
	void deleteFiles(String packageName){
		File downloadedFile = this.getApkFile(packageName);
		File tempFile = getTempFile(packageName);
		if(downloadedFile.exists()){
			downloadedFile.delete();
		}
		if(tempFile.exists()){
			tempFile.delete();
		}
	}
	
	/**
	 * Cuts the caller's class name down to the part after the last dot, e.g. com.x.DownloadManager
	 * becomes DownloadManager, and reads the caller's method name and line.
	 */
	public final void logCaller(String log) {
		StackTraceElement[] stes = Thread.currentThread().getStackTrace();
		StackTraceElement caller = stes[3]; // (developer) <-- caller <-- logCaller
		String lClass = caller.getClassName();
		int lPos = lClass.lastIndexOf(".");
		lClass = lClass.substring(lPos+1);
		String lMethod = caller.getMethodName();
		int lLine = caller.getLineNumber();
	}
}
