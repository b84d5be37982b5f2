/*
 * Dismisses the ad dialog when its ad view is clicked, which then resets the view through
 * DismissListener.
 */
package com.selnenia.adsdk.banner;

import android.view.View;

class ContentClickListener implements android.view.View.OnClickListener {
	final PictureAdDialog dialog;

	ContentClickListener(PictureAdDialog pictureaddialog) {
		dialog = pictureaddialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
