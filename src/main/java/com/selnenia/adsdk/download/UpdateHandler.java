/*
 * Dispatches messages whose obj is a DownloadStatusTask to the matching show method of its
 * controller: 0 progress, 1 install, 2 open, 3 download, 4 none.
 */
package com.selnenia.adsdk.download;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {
	final DownloadButtonController controller;

	UpdateHandler(DownloadButtonController controller) {
		this.controller = controller;
	}

	@Override
	public void handleMessage(Message message) {
		DownloadStatusTask status = (DownloadStatusTask) message.obj;
		// A message without a task is ignored, and codes outside 0 to 4 do nothing.
		if (status == null)
			return;

		switch (message.what) {
		case 0:
			controller.showProgress(status);
			break;
		case 1:
			controller.showInstall(status);
			break;
		case 2:
			controller.showOpen(status);
			break;
		case 3:
			controller.showDownload(status);
			break;
		case 4:
			controller.showNone(status);
			break;
		default:
			break;
		}
	}
}
