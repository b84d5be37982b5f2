/*
 * Runs Runnables on a five-thread pool whose work queue holds at most ten tasks. When all threads
 * are busy and the queue is full, the rejection handler parks the task in pendingTasks. A
 * single-thread scheduler then runs DrainTask every ten seconds to resubmit one parked task, and a
 * task that is rejected again is parked again. getInstance gives one shared instance, and shutdown
 * stops the scheduler and both pools.
 */
package com.dalrevex.ad;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {
	private static TaskExecutor instance;
	private static final TimeUnit keepAliveUnit;
	// Initialised before the scheduler below starts draining them
	Queue pendingTasks = new ConcurrentLinkedQueue();
	private LinkedBlockingQueue workQueue = new LinkedBlockingQueue(10);
	private RejectedExecutionHandler rejectionHandler = new RejectedTaskHandler(this);
	/**
	 * Example: with five tasks running and ten queued, a sixteenth submission is rejected and
	 * parked instead of being run or thrown away.
	 */
	private AdThreadPool threadPool = new AdThreadPool(5, 5, 0L, keepAliveUnit,
			workQueue, rejectionHandler);

	final Runnable drainTask = new DrainTask(this);
	final ScheduledExecutorService scheduler = Executors
			.newScheduledThreadPool(1);
	/**
	 * The first drain runs at once, then every 10 seconds, taking at most one task per tick.
	 */
	final ScheduledFuture drainFuture = scheduler.scheduleAtFixedRate(
			drainTask, 0L, 10L, keepAliveUnit);

	ExecutorService executor = Executors.newFixedThreadPool(5);

	static {
		// Static initialisation finishes before any constructor runs, so the instance fields above
		// see SECONDS rather than null.
		keepAliveUnit = TimeUnit.SECONDS;
	}

	private TaskExecutor() {
	}

	final void execute(Runnable runnable) {
		if (runnable != null)
			threadPool.execute(runnable);
	}

	/**
	 * Lazy singleton; synchronised, so concurrent first calls build one executor.
	 */
	public static synchronized TaskExecutor getInstance() {
		if (instance == null)
			instance = new TaskExecutor();

		return instance;
	}

	final boolean hasPendingTasks() {
		return !pendingTasks.isEmpty();
	}

	public void shutdown() {
		// After this, tasks left in pendingTasks are no longer resubmitted.
		scheduler.shutdown();
		threadPool.shutdown();
		executor.shutdown();
	}
}
