package com.selnenia.adsdk.loader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * Saves a fetched resource to its cache file (the tag), then loads it from there.
 */
class ResourceSaveCallback implements LoadCallback {
	final ResourceCache cache;
	private final String path;
	private final ProgressListener listener;

	ResourceSaveCallback(ResourceCache cache, String path, ProgressListener listener) {
		this.cache = cache;
		this.path = path;
		this.listener = listener;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onError(Exception e) {
		e.printStackTrace();
		// Registered before posting, so the failure event reaches this caller's listener.
		ResourceEventListener cacheListener = new ResourceEventListener(cache, path, listener);
		cache.eventBus.addListener(new String[] { ResourceCache.ACTION_FINISH, ResourceCache.ACTION_FAILURE }, cacheListener);
		// Code 1 marks a failed fetch.
		cache.notifyFailure(path, 1);
	}

	@Override
	public void onResponse(Map headers, InputStream inputStream, int contentLength, String tag) {
		// The tag is the cache path given to ResourceLoader.load, where the resource must end up.
		File file = new File(tag);
		File temp = null;
		FileOutputStream output = null;
		try {
			// On the first fetch the cache directory may not exist; if mkdirs fails,
			// createTempFile throws.
			file.getParentFile().mkdirs();
			// Written to a temporary file first, so the cache file only ever holds a whole resource.
			temp = File.createTempFile("res", ".tmp", file.getParentFile());
			output = new FileOutputStream(temp);
			byte[] buffer = new byte[8192];
			int read;
			while ((read = inputStream.read(buffer)) != -1) {
				output.write(buffer, 0, read);
			}
			// Closed before the rename so every byte is written; set to null so finally does not
			// close it again.
			output.close();
			output = null;
			if (!temp.renameTo(file)) {
				throw new IOException("cannot rename " + temp + " to " + file);
			}
		} catch (IOException e) {
			// A failed write or rename leaves no partial temp file behind.
			if (temp != null) {
				temp.delete();
			}
			onError(e);
		} finally {
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
				}
			}
		}
	}

	@Override
	public void onFinish() {
		// Without a saved file this loads nothing and reports nothing; onError has reported.
		new LoadResourceTask(cache, path, listener).execute();
	}
}
