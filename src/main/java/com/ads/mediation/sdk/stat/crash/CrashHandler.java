package com.ads.mediation.sdk.stat.crash;

import android.content.Context;
import android.os.Build;

import com.a.a.a.network.AdUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Sends the crash on its own thread (no network on the UI thread) and waits for it, then calls
 * the handler that was installed before.
 */
class CrashHandler implements Thread.UncaughtExceptionHandler {
	/**
	 * The tag is CrashReport's class name.
	 */
	private static final String TAG = CrashReport.class.getSimpleName();
	final Context context;
	final String key;
	final Thread.UncaughtExceptionHandler previous;

	CrashHandler(Context context, String key, Thread.UncaughtExceptionHandler previous) {
		this.context = context;
		this.key = key;
		this.previous = previous;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter trace = new StringWriter();
		ex.printStackTrace(new PrintWriter(trace));
		// The trace goes to the log only in debug mode. It is sent either way.
		if (CrashReport.debug) {
			AdUtils.logErrorWithTag(TAG, trace.toString());
		}
		JSONObject crash = new JSONObject();
		try {
			crash.put("key", key);
			crash.put("package", context.getPackageName());
			crash.put("model", Build.MODEL);
			crash.put("system", Build.VERSION.RELEASE);
			crash.put("thread", thread.getName());
			crash.put("time", AdUtils.currentTimeMillis());
			crash.put("trace", trace.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The send runs on another thread, and join holds the crashing thread until it ends. If
		// the join is interrupted, the previous handler runs without waiting.
		Thread sender = new Thread(new CrashSendTask(context, crash.toString()));
		sender.start();
		try {
			sender.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// Called only after the send, so the report goes out before the previous handler sees the
		// crash.
		if (previous != null) {
			previous.uncaughtException(thread, ex);
		}
	}
}
