package com.ads.mediation.sdk.stat;

import android.content.Context;

import com.ads.mediation.AdRequest;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Queues statistics records and sends them one by one on a single worker thread.
 */
public class StatQueue {
	/**
	 * A single thread runs the tasks one at a time, in submission order.
	 */
	private static final ExecutorService sender = Executors.newSingleThreadExecutor();

	/**
	 * Reports an event of a request; network is the adapter name, or a detail text, or empty.
	 */
	public static void reportEvent(Context context, String key, AdRequest request, String network) {
		// The record is built now, so its time is that of the call. Only the application context
		// is queued.
		sender.execute(new SendLogTask(context.getApplicationContext(),
				new StatRecord(context, key, request, network)));
	}

	/**
	 * Reports that the SDK was started, without a request.
	 */
	public static void reportStartup(Context context) {
		reportEvent(context, "act_startup", null, "");
	}
}
