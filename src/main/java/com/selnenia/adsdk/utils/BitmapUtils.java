package com.selnenia.adsdk.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class BitmapUtils {

	/**
	 * Returns the drawable's own bitmap, or draws it into a new bitmap of its intrinsic size.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables without an intrinsic size (e.g. a color) report -1; 1 keeps createBitmap from
		// throwing on a size of zero or less.
		int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 1;
		int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 1;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}
}
