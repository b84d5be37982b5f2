package com.dalrevex.ad;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Rejected tasks are parked in a thread-safe queue for DrainTask to retry.
 */
class RejectedTaskHandler implements RejectedExecutionHandler {
	final TaskExecutor owner;

	RejectedTaskHandler(TaskExecutor taskExecutor) {
		this.owner = taskExecutor;
	}

	@Override
	public void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
		// Queue is unbounded, so a pool saturated for long grows it without limit.
		this.owner.pendingTasks.offer(runnable);
	}
}
