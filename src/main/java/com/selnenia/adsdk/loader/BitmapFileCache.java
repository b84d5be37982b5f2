/*
 * Loads cached images from disk as bitmaps for ResourceCache, shrinking large files while decoding
 * and choosing the cache directory by platform version.
 */
package com.selnenia.adsdk.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;

import com.selnenia.adsdk.AdConfig;

import java.io.File;

public class BitmapFileCache extends ResourceCache {

	private final int maxSampleBytes = 200 * 1024;

	public BitmapFileCache(int maxLinked, int maxSoft) {
		super(maxLinked, maxSoft, maxLinked, maxSoft);
	}

	@Override
	protected Object loadResource(String path) {
		return decodeBitmap(path);
	}

	protected Bitmap decodeBitmap(String path) {
		Bitmap bitmap = null;
		File  image = new File(path);
		// A missing file returns null, which LoadResourceTask treats as no result.
		if (image.exists()) {
			int sampleRatio = 1;
			long fileSize = image.length();
			if (fileSize > maxSampleBytes) {
				// The ratio is the file size divided by 200 KB, rounded down: a 700 KB file gives
				// 3, while a 300 KB file still gives 1.
				sampleRatio = (int) (fileSize / maxSampleBytes);
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			// RGB_565 uses two bytes per pixel instead of four, halving memory for opaque images.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inPurgeable = true;
			options.inInputShareable = true;
			options.inSampleSize = sampleRatio;
			bitmap = BitmapFactory.decodeFile(path, options);
		}
		return bitmap;
	}

	/**
	 * 图片缓存文件路径
	 */
	@Override
	public String getCachePath() {
		String localCachePath;
		// Before Honeycomb the app's private cache directory is used; from Honeycomb on, the
		// external storage root is used.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			localCachePath = AdConfig.getInstance().context.getCacheDir().getPath() + "/adSdk/cache/";
		} else {
			localCachePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/adSdk/cache/";
		}
		return localCachePath;
	}
}
