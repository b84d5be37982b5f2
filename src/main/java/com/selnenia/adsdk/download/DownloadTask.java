package com.selnenia.adsdk.download;

import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one app to its apk file, resuming from the bytes already downloaded; progress goes to
 * the downloading table and the notification, and the finished download moves to the downloaded
 * table and is reported to the ui handler as message 1.
 */
class DownloadTask implements Runnable {
	static final int TIMEOUT_MS = 30 * 1000;

	final DownloadManager manager;
	final DownloadInfo info;
	/**
	 * Set by pause(); the transfer stops at the next block.
	 */
	volatile boolean paused = false;

	DownloadTask(DownloadManager manager, DownloadInfo info) {
		this.manager = manager;
		this.info = info;
	}

	final void pause() {
		paused = true;
	}

	@Override
	public void run() {
		// a download paused while it waited in the queue is skipped
		if (manager.pendingTasks.remove(info.packageName) != null) {
			return;
		}
		File file = DownloadManager.getApkFile(info.packageName);
		HttpURLConnection conn = null;
		InputStream in = null;
		RandomAccessFile out = null;
		try {
			info.status = manager.STATE_STARTED;
			saveState();
			// only the bytes the file still holds can be resumed
			if (file.length() < info.downloadedSize) {
				info.downloadedSize = file.length();
			}
			conn = (HttpURLConnection) new URL(info.downloadUrl).openConnection();
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			if (info.downloadedSize > 0) {
				// Asks only for the missing tail: with 300 bytes held it sends bytes=300-.
				conn.setRequestProperty("Range", "bytes=" + info.downloadedSize + "-");
			}
			int code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				// the server sends the whole file
				info.downloadedSize = 0;
			} else if (code != HttpURLConnection.HTTP_PARTIAL) {
				throw new IOException("HTTP " + code + " for " + info.downloadUrl);
			}
			String length = conn.getHeaderField("Content-Length");
			if (length != null) {
				// On a 206, Content-Length counts only the rest: 300 bytes held plus 700 sent
				// gives a total of 1000.
				info.totalSize = info.downloadedSize + Long.parseLong(length);
			}
			out = new RandomAccessFile(file, "rw");
			// Cuts off any bytes past the resume point, and after a 200 cuts the file to empty.
			out.setLength(info.downloadedSize);
			out.seek(info.downloadedSize);
			in = conn.getInputStream();
			byte[] buffer = new byte[8192];
			int len;
			long lastPercent = -1;
			while (!paused && (len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				info.downloadedSize += len;
				// Whole percent of totalSize: 1,000,000 of 2,000,000 is 50. State and notification
				// update only when it changes, at most 101 times. With no known total it stays 0.
				long percent = info.totalSize > 0 ? info.downloadedSize * 100 / info.totalSize : 0;
				if (percent != lastPercent) {
					lastPercent = percent;
					saveState();
					sendToUi(2);
				}
			}
			if (paused) {
				// paused by the user: stopped with the user_pause flag
				info.status = manager.STATE_FAILED;
				info.userPause = 1;
				saveState();
				return;
			}
			if (info.totalSize <= 0) {
				// Without a Content-Length, the bytes received become the total.
				info.totalSize = info.downloadedSize;
			}
			info.status = manager.STATE_DONE;
			String[] args = new String[] { info.packageName };
			// The row moves from downloading to downloaded with its final sizes before the ui
			// handler is told.
			manager.database.deleteDownload("downloading", "file_package_name = ?", args, info);
			manager.database.insertDownload("downloaded", DownloadManager.toContentValues(info), info);
			sendToUi(1);
		} catch (IOException e) {
			e.printStackTrace();
			// A failure keeps the bytes written and their saved size, so the next run resumes from
			// there.
			info.status = manager.STATE_FAILED;
			saveState();
		} finally {
			try {
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Writes the state and sizes to the download's row in the downloading table.
	 */
	private void saveState() {
		manager.database.updateDownload("downloading", DownloadManager.toContentValues(info),
				"file_package_name = ?", new String[] { info.packageName }, info);
	}

	private void sendToUi(int what) {
		Message msg = Message.obtain();
		msg.what = what;
		msg.obj = info;
		manager.uiHandler.sendMessage(msg);
	}
}
