/*
 * Instead of throwing or dropping it, a task rejected by the pool's executor is appended to the
 * scheduler's pending queue, where QueueDrainRunnable can later resubmit it.
 */
package com.selnenia.adsdk.download;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

class RejectedTaskQueuer implements RejectedExecutionHandler {
	final DownloadScheduler pool;

	RejectedTaskQueuer(DownloadScheduler pool) {
		this.pool = pool;
	}

	@Override
	public void rejectedExecution(final Runnable r,
			final ThreadPoolExecutor executor) {
		pool.pending.offer(r);
	}
}
