/*
 * Moves one waiting task, if there is one, from the scheduler's pending queue onto its workers
 * executor on each run.
 */
package com.selnenia.adsdk.download;

class QueueDrainRunnable implements Runnable {
	final DownloadScheduler pool;

	QueueDrainRunnable(final DownloadScheduler pool) {
		this.pool = pool;
	}

	@Override
	public void run() {
		if (pool.hasPending()) {
			pool.workers.execute((Runnable) pool.pending.poll());
		}
	}

}
