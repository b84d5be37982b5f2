package com.selnenia.adsdk.download;

import android.content.DialogInterface;

/**
 * "Stop" of the mobile network dialog: pauses the running downloads.
 */
class DialogCancelListener implements DialogInterface.OnClickListener {
	final DownloadManager manager;

	DialogCancelListener(DownloadManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		manager.mobileDialogShown = true;
		// The flag is set before restoreDownloads runs, so restoreDownloads already reads
		// mobileDialogShown as true.
		manager.restoreDownloads();
		dialog.dismiss();
	}
}
