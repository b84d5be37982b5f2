package com.selnenia.adsdk.download;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs download start jobs (DownloadStarter's click jobs) on two threads with a ten-slot queue;
 * jobs the pool refuses wait in pending and go back to the pool one per second.
 */
public class DownloadScheduler {
	static DownloadScheduler instance;

	final Queue pending = new ConcurrentLinkedQueue();
	/**
	 * The pool always has two threads. With both busy and ten jobs queued, the next job goes to
	 * RejectedTaskQueuer. The zero keep-alive has no effect on core threads.
	 */
	final ThreadPoolExecutor workers = new ThreadPoolExecutor(2, 2, 0L, TimeUnit.SECONDS,
			new LinkedBlockingQueue(10), new RejectedTaskQueuer(this));
	final ScheduledExecutorService drainer = Executors.newScheduledThreadPool(1);

	private DownloadScheduler() {
		// The first drain runs one second after creation, then every second.
		drainer.scheduleAtFixedRate(new QueueDrainRunnable(this), 1L, 1L, TimeUnit.SECONDS);
	}

	public static synchronized DownloadScheduler getInstance() {
		if (instance == null)
			instance = new DownloadScheduler();
		return instance;
	}

	final boolean hasPending() {
		return !pending.isEmpty();
	}

	public void execute(Runnable job) {
		workers.execute(job);
	}
}
