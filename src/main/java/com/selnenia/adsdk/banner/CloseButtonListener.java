/*
 * Handles the dialog's close button: it makes the dialog cancelable, then cancels it, which
 * dismisses it.
 */
package com.selnenia.adsdk.banner;

import android.view.View;

class CloseButtonListener implements android.view.View.OnClickListener {
	final PictureAdDialog dialog;

	CloseButtonListener(PictureAdDialog pictureaddialog) {
		dialog = pictureaddialog;
	}

	@Override
	public void onClick(View view) {
		dialog.setCancelable(true);
		dialog.cancel();
	}
}
