/*
 * Default ad listener a PictureAdDialog gives its view; it adds no overrides.
 */
package com.selnenia.adsdk.banner;

import com.selnenia.adsdk.AdListener;

class DialogAdListener extends AdListener {
	final PictureAdDialog dialog;

	DialogAdListener(PictureAdDialog pictureaddialog) {
		dialog = pictureaddialog;
	}
}
