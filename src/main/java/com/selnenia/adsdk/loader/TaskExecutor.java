/*
 * Runs Task objects on a fixed-size array of TaskThread workers. submit adds to a concurrent queue
 * and wakes the executor thread. Its run loop hands each task to an idle worker or starts a new
 * worker in an empty slot, and it registers every worker with a ThreadPoolDispatcher that restarts
 * terminated ones. Set the thread counts before start, since workers are created inside run.
 */
package com.selnenia.adsdk.loader;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 任务执行器，一般用于负责管理工作线程
 * 
 */
public final class TaskExecutor implements Runnable {
	private int initialThreads = 0;
	private int maxThreads = 1;
	private TaskThread[] workers = null;
	private int workerCount = 0;
	private Queue taskQueue = new ConcurrentLinkedQueue();
	private ThreadPoolDispatcher dispatcher = null;
	private Thread thread = null;

	public TaskExecutor() {
	}

	private void createWorkers() {
		dispatcher = new ThreadPoolDispatcher();
		dispatcher.start();
		int i = 0;
		// The array has maxThreads slots and the first initialThreads are filled here, so
		// initialThreads must not exceed maxThreads; with 1 and 5, slot 0 starts now and slots 1
		// to 4 are filled on demand.
		workers = new TaskThread[maxThreads];
		while (i < initialThreads) {
			TaskThread worker = new TaskThread();
			worker.start();
			workers[i] = worker;
			workerCount++;
			dispatcher.addWorker(worker);
			i++;
		}
	}

	public synchronized void start() {
		if (thread == null) {
			thread = new Thread(this);
			thread.start();
		}
	}

	public void setInitialThreads(int initialThreads) {
		this.initialThreads = initialThreads;
	}

	public void submit(Task task) {
		if (task != null) {
			taskQueue.add(task);
			synchronized (this) {
				// Because the task is added first and notify then runs under the same monitor that
				// run waits on, run either sees the task when it rechecks or is woken.
				notify();
			}
		}
	}

	public void setMaxThreads(int maxThreads) {
		this.maxThreads = maxThreads;
	}

	@Override
	public void run() {
		createWorkers();
		while (!Thread.currentThread().isInterrupted()) {
			try {
				if (!taskQueue.isEmpty()) {
					// 把任务交给空闲的工作线程，空位上新建工作线程
					int idx = 0;
					TaskThread[] workers = this.workers;
					int size = workers.length;
					for (int i = 0; i < size; i++) {
						TaskThread worker = workers[i];
						if (worker != null && worker.isIdle()) {
							Task task = (Task) taskQueue.poll();
							if (task != null) {
								worker.submit(task);
							}
						} else {
							if (worker == null) {
								// A new worker is created only when a task was actually polled, so
								// empty slots stay null until they are needed.
								Task task = (Task) taskQueue.poll();
								if (task != null) {
									worker = new TaskThread();
									worker.submit(task);
									worker.start();
									this.workers[idx] = worker;
									workerCount++;
									dispatcher.addWorker(worker);
								}
							}
						}
						idx++;
					}
				} else {
					synchronized (this) {
						if (taskQueue.isEmpty()) {
							wait();
						}
					}
				}
			} catch (InterruptedException e) {
				break;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
