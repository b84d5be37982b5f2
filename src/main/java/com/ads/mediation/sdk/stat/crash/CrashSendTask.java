package com.ads.mediation.sdk.stat.crash;

import android.content.Context;

import com.dalrevex.net.LogReporter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Posts one crash report; the content is URL-encoded since it becomes the p= form field.
 */
class CrashSendTask implements Runnable {
	final Context context;
	final String content;

	CrashSendTask(Context context, String content) {
		this.context = context;
		this.content = content;
	}

	@Override
	public void run() {
		try {
			// Encoding keeps characters such as & and = in the JSON from breaking the form field.
			new LogReporter().sendCrashLog(context, URLEncoder.encode(content, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
