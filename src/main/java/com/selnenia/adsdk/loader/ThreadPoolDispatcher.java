/*
 * Watches registered TaskThread workers on its own thread and restarts any that have terminated.
 * While workers exist it checks them every five seconds; with none it waits until addWorker adds
 * one and notifies.
 */
package com.selnenia.adsdk.loader;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

class ThreadPoolDispatcher implements Runnable {
	private Queue workerQueue = new ConcurrentLinkedQueue();
	private Thread thread = null;

	public ThreadPoolDispatcher() {
	}

	public synchronized void start() {
		if (thread == null) {
			thread = new Thread(this);
			thread.start();
		}
	}

	public void addWorker(TaskThread taskThread) {
		if (taskThread != null) {
			synchronized (this) {
				workerQueue.add(taskThread);
				notify();
			}
		}
	}

	@Override
	public void run() {
		while (true) {
			try {
				if (!workerQueue.isEmpty()) {
					// 每5秒检查一次，重启已终止的工作线程
					for (TaskThread worker : (Queue<TaskThread>) workerQueue) {
						// Iterating over the concurrent queue tolerates workers added by addWorker
						// during the scan.
						if (worker.getState() == Thread.State.TERMINATED) {
							worker.restart();
							System.gc();
						}
					}
					synchronized (this) {
						wait(5 * 1000);
					}
				} else {
					synchronized (this) {
						wait();
					}
				}
			} catch (Exception e) {
				// Exceptions, including interruption of a wait, are printed and the loop keeps
				// running; it has no exit.
				e.printStackTrace();
			}
		}
	}
}
