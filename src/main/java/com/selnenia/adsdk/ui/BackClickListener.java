/*
 * Closes the app wall activity when the pull layout it is attached to is tapped.
 */
package com.selnenia.adsdk.ui;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final AppWallActivity activity;

	BackClickListener(AppWallActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
