/*
 * Runs submitted tasks one at a time on its own thread, waking on each submit and waiting again
 * after each task. start must come before restart or getState, both of which read the thread.
 */
package com.selnenia.adsdk.loader;

/**
 * 任务线程
 */
class TaskThread implements Runnable {
	/** 开始时间 */
	private long startTime = 0;
	/** 结束时间 */
	private long endTime = 0;
	/** 保存当前的任务 */
	private volatile Task task = null;
	/** 已完成的任务数 */
	private int runCount = 0;
	/** 已提交的任务数 */
	private int pendingCount = 0;
	/** 运行时的线程 */
	private Thread thread = null;
	
	public TaskThread() {
		
	}
	
	public synchronized void start() {
		if(thread == null) {
			thread = new Thread(this);
			thread.start();
		}
	}
	
	/** 添加任务到当前线程来执行 */
	public void submit(Task t) {
		synchronized(this) {
			pendingCount ++;
			task = t;
			
			notify();
		}
	}
	
	public void restart() {
		synchronized(this) {
			if(thread.getState() == Thread.State.TERMINATED) {
				thread = new Thread(this);
				thread.start();
			}
		}
	}
	
	/** 检查当前线程是否空闲 */
	public boolean isIdle() {
		return task == null;
	}
	
	/** 获取当前线程的运行状态 */
	public Thread.State getState() {
		return thread.getState();
	}

	/** 真正实现线程的功能 */
	public void run() {
		while(!Thread.currentThread().isInterrupted()) {
			try {
				// The monitor is held while the task runs, so submit blocks until the current task
				// finishes; a task submitted before this check runs without any wait.
				synchronized(this) {
					if(task != null) {
						startTime = System.currentTimeMillis();
						try {
							task.execute();
						} finally {
							endTime = System.currentTimeMillis();
							runCount ++;
							task = null;
						}
					}
					wait();
				}
			} catch (InterruptedException e) {
				break;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
}
