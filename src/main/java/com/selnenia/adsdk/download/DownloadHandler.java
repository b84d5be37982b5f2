package com.selnenia.adsdk.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.selnenia.adsdk.model.AdInfo;
import com.selnenia.adsdk.ui.DownloadNotifier;

/**
 * DownloadManager's ui handler, on the main thread: 1 download done (installs it), 2 progress
 * (notification), 3 no storage for downloads.
 */
class DownloadHandler extends Handler {
	final DownloadManager manager;
	final Context context;

	DownloadHandler(DownloadManager manager, Context context) {
		// The main looper lets download threads post here and still show toasts and notifications.
		super(Looper.getMainLooper());
		this.manager = manager;
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			// obj is the same DownloadInfo that DownloadTask.sendToUi attached, not a copy.
			DownloadInfo di = (DownloadInfo) msg.obj;
			DownloadNotifier.getInstance(context).notifyDownloadComplete(di.packageName);
			manager.showIfDownloaded(new AdInfo(di), null, context);
			break;
		}
		case 2:
			DownloadNotifier.getInstance(context).updateProgress((DownloadInfo) msg.obj);
			break;
		case 3:
			Toast.makeText(context, "No storage available for downloads", Toast.LENGTH_SHORT).show();
			break;
		// Other codes are ignored.
		default:
			break;
		}
	}
}
