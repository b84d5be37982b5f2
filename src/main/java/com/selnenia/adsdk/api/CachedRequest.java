/*
 * Request that can first replay a result saved in a serialized cache file and then fetch fresh
 * data in the background. Every outcome goes to an Android Handler as a message whose what is
 * messageWhat, arg1 is 0 for data or 1 for an error, and arg2 is 1 for cached or 0 for fresh data.
 * Subclasses supply buildRequest, which the worker runs off the main thread. setHandler must be
 * called before any message is sent.
 */
package com.selnenia.adsdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.selnenia.adsdk.AdUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.json.JSONException;

public abstract class CachedRequest extends AbstractRequest {
	protected Context context;
	public boolean enabled = true;
	private String cacheName = null;
	private boolean useCache = false;
	private String cacheKey = null;
	Object cachedData = null;
	private Handler handler;
	public int messageWhat;

	public CachedRequest(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Joins directory and name with exactly one slash; a null directory means fileName is already
	 * a full path, as used here. Returns null when the file is missing or cannot be read.
	 */
	public static Object loadObject(String cacheDir, String fileName) {
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try {
			if (cacheDir != null) {
				if (cacheDir.endsWith("/")) {
					fileName = cacheDir + fileName;
				} else {
					fileName = cacheDir + "/" + fileName;
				}
			}
			File cacheFile = new File(fileName);
			if (!cacheFile.exists()) {
				return null;
			}
			fis = new FileInputStream(fileName);
			try {
				ois = new ObjectInputStream(fis);
				return ois.readObject();
			} finally {
				// the file stream, which is open even when the object stream could not be made
				fis.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Overwrites any existing file; write errors are printed and dropped, so the cache simply
	 * keeps its old or no content.
	 */
	public static void saveObject(String cacheDir, String fileName, Object obj) {
		FileOutputStream out = null;
		ObjectOutputStream objectOut = null;
		try {
			if (cacheDir != null) {
				if (cacheDir.endsWith("/")) {
					fileName = cacheDir + fileName;
				} else {
					fileName = cacheDir + "/" + fileName;
				}
			}
			out = new FileOutputStream(fileName);
			objectOut = new ObjectOutputStream(out);
			try {
				objectOut.writeObject(obj);
			} finally {
				objectOut.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public Object request(int requestId, Object... input) throws JSONException {
		return buildRequest(input);
	}

	@Override
	public void onError(int requestId, String message) {
		// Errors go out with arg1 1 and arg2 0, and the message text as obj.
		sendMessage(message, 1, 0);
	}

	public void setHandler(Handler handler, int messageWhat) {
		this.handler = handler;
		this.messageWhat = messageWhat;
	}

	public abstract Object buildRequest(Object... input) throws JSONException;

	protected void setCacheName(String name) {
		this.cacheName = name;
	}

	public void loadAndExecute(boolean useCache, Object... input) {
		this.useCache = useCache;
		if (useCache) {
			// The cached copy is sent before the network run starts, so the handler can receive
			// two data messages: arg2 1, then arg2 0.
			cachedData = loadObject(null, AdUtils.getCacheFile(context, cacheName).getAbsolutePath());
			if (cachedData != null) {
				sendMessage(cachedData, 0, 1);
			}
		}
		super.execute(input);
	}

	@Override
	public void onSuccess(int requestId, Object... result) {
		// Index 1 because the worker passes its whole progress array, whose index 0 holds the code
		// 2. Null data sends nothing and is not cached.
		Object data = result[1];
		if (data != null) {
			if (useCache) {
				saveObject(null, AdUtils.getCacheFile(context, cacheName).getAbsolutePath(), data);
			}
			sendMessage(data, 0, 0);
		}
		// A fresh runner is needed because the old one still holds its task until its post-execute
		// step, and would ignore a new start.
		super.reset();
	}

	private void sendMessage(Object obj, int arg1, int arg2) {
		Message message = Message.obtain();
		message.obj = obj;
		message.what = messageWhat;
		message.arg1 = arg1;
		message.arg2 = arg2;
		this.handler.sendMessage(message);
	}

}
