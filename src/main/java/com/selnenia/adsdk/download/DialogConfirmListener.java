package com.selnenia.adsdk.download;

import android.content.DialogInterface;

/**
 * "Continue" of the mobile network dialog: downloads go on over the mobile network.
 */
class DialogConfirmListener implements DialogInterface.OnClickListener {
	final DownloadManager manager;

	DialogConfirmListener(DownloadManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the flag changes, and the downloads keep running as they are.
		manager.mobileDialogShown = true;
		dialog.dismiss();
	}
}
