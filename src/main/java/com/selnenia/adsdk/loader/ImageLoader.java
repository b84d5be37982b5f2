package com.selnenia.adsdk.loader;

import com.selnenia.adsdk.utils.FileNameUtils;

import java.io.File;
import java.util.List;

/**
 * 图片加载器
 * 
 * Looks in memory first, then in the cache file, then fetches the image into the cache file. The
 * first call must come from a thread with a looper (the UI thread): results are delivered there.
 */
public class ImageLoader {
	/** Connect and read timeout of a fetch, in milliseconds. */
	private static final int TIMEOUT = 30 * 1000;
	private static ImageLoader instance = null;

	private ResourceCache cache;
	private ResourceLoader loader;
	/** Decodes cache files off the caller's thread. */
	private TaskExecutor executor;

	private ImageLoader() {
		cache = new BitmapFileCache(30, 60);
		loader = new ResourceLoader(1, 3);
		loader.start();
		executor = new TaskExecutor();
		executor.setInitialThreads(1);
		executor.setMaxThreads(2);
		executor.start();
	}

	/**
	 * Synchronized so two first callers cannot build two loaders, each starting its own loader and
	 * executor threads.
	 */
	public static synchronized ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	/**
	 * 加载图片；listener.onResult得到Bitmap（0 内存，2 文件），失败时onStateChanged
	 * 
	 * @param url
	 *            图片地址
	 * @param headers
	 *            请求头（HttpHeader），可为null
	 */
	public static void load(String url, List headers, ProgressListener listener) {
		getInstance().loadImage(url, headers, listener);
	}

	private void loadImage(String url, List headers, ProgressListener listener) {
		// The path depends only on the url, so one url always maps to one cache file and memory
		// key, whatever headers are passed.
		String path = cache.getCachePath() + FileNameUtils.toFileName(url);
		Object bitmap = cache.get(path);
		if (bitmap != null) {
			// A memory hit is delivered at once, on the caller's thread, with code 0.
			listener.onResult(bitmap, 0);
		} else if (new File(path).exists()) {
			// The file exists but is not in memory, so it is decoded on the executor instead of
			// the caller's thread.
			executor.submit(new LoadResourceTask(cache, path, listener));
		} else {
			loader.load(url, headers, null, TIMEOUT, path, new ResourceSaveCallback(cache, path, listener));
		}
	}
}
