/*
 * When the ad dialog is dismissed, resets its picture view, which cancels its tasks and hides the
 * image and placeholder.
 */
package com.selnenia.adsdk.banner;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;

class DismissListener implements OnDismissListener {
	final PictureAdDialog dialog;

	DismissListener(PictureAdDialog pictureaddialog) {
		dialog = pictureaddialog;
	}

	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		dialog.adView.reset();
	}
}
