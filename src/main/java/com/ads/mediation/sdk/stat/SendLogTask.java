package com.ads.mediation.sdk.stat;

import android.content.Context;

import com.dalrevex.net.LogReporter;

/**
 * Sends one record on the queue's worker thread.
 */
class SendLogTask implements Runnable {
	final Context context;
	final StatRecord record;

	SendLogTask(Context context, StatRecord record) {
		this.context = context;
		this.record = record;
	}

	@Override
	public void run() {
		// Runs on StatQueue's single worker, so records are sent in the order queued.
		LogReporter.sendLog(context, record);
	}
}
