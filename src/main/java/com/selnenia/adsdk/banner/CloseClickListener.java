package com.selnenia.adsdk.banner;

import android.view.View;
import android.view.View.OnClickListener;

import com.selnenia.adsdk.AdConfig;

/**
 * Click handler for the close control on an EntranceView; it marks the ad closed and hides the
 * view's ring.
 */
class CloseClickListener implements OnClickListener {
	final EntranceView entranceView;

	CloseClickListener(EntranceView entranceview) {
		entranceView = entranceview;
	}

	@Override
	public void onClick(View view) {
		// Clicks are disabled first so a second tap cannot rerun the close path.
		entranceView.setClickEnable(false);
		AdConfig.markClosed(entranceView.getContext());
		entranceView.setRingVisibility(View.GONE);
	}
}
