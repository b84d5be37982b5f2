package com.ads.mediation;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Size of a banner slot in dp; a width of -1 means the full screen width, fixed by forActivity.
 */
public final class AdFormat {

	/**
	 * Full screen width, 50 dp high.
	 */
	public static final AdFormat DEFAULT = new AdFormat(-1, 50);

	public static final AdFormat BANNER = new AdFormat(320, 50);

	private final int width;
	private final int height;

	private AdFormat(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * The format measured against the activity's screen: a full width becomes the screen width in
	 * dp.
	 */
	public static AdFormat forActivity(AdFormat format, Activity activity) {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		int width = format.width;
		if (width == -1) {
			// E.g. 1080 px wide at density 3.0 gives 360 dp.
			width = Math.round(metrics.widthPixels / metrics.density);
		}
		return new AdFormat(width, format.height);
	}

	/**
	 * Width in pixels.
	 */
	public int getWidth(Context context) {
		// dp times density, e.g. 320 dp at 2.0 gives 640 px. Call on a format from forActivity, or
		// DEFAULT's -1 gives a negative width.
		return Math.round(width * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * Height in pixels.
	 */
	public int getHeight(Context context) {
		return Math.round(height * context.getResources().getDisplayMetrics().density);
	}
}
