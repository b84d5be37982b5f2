/*
 * Starts the ad when the dialog appears: showAd builds the views if needed, then refreshes or
 * starts the marquee.
 */
package com.selnenia.adsdk.banner;

import android.content.DialogInterface;
import android.content.DialogInterface.OnShowListener;

class ShowListener implements OnShowListener {
	final PictureAdDialog dialog;

	ShowListener(PictureAdDialog pictureaddialog) {
		dialog = pictureaddialog;
	}

	@Override
	public void onShow(DialogInterface dialogInterface) {
		dialog.adView.showAd();
	}
}
