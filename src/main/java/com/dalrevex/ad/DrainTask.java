/*
 * A scheduled retry step: each run moves at most one parked task from TaskExecutor's pending queue
 * back into its pool.
 */
package com.dalrevex.ad;

class DrainTask implements Runnable {
	final TaskExecutor owner;

	DrainTask(TaskExecutor taskExecutor) {
		this.owner = taskExecutor;
	}

	@Override
	public void run() {
		if (this.owner.hasPendingTasks())
			this.owner.execute((Runnable) this.owner.pendingTasks.poll());
	}
}
