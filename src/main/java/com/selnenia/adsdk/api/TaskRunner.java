/*
 * Runs one TaskWorker at a time for a listener. The running flag and the task field together mark
 * it busy; the worker clears them when it finishes, and cancel clears them at once.
 */
package com.selnenia.adsdk.api;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskRunner {
	Context context;
	TaskWorker task;
	boolean running;
	ResultListener listener;
	int requestId;

	private final int methodGet = 1;
	private final int methodPost = 2;

	public boolean checkNetwork;

	/**
	 * Static, so every runner shares these four threads.
	 */
	private static ExecutorService executor = Executors.newFixedThreadPool(4);

	public TaskRunner() {
		running = false;
		checkNetwork = true;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setListener(ResultListener listener) {
		this.listener = listener;
	}

	/**
	 * 该方法空调用独立线程
	 */
	public boolean startDefault() {
		try {
			// Passes a single 0 so request still gets one input, and reports failure as false
			// instead of throwing.
			start(0);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * 开始
	 * 
	 * @param input
	 *            : 输入参数
	 * @throws Exception
	 *             : 抛出的异常
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public boolean start(Object... input) {
		try {
			// A start while busy is ignored yet still returns true.
			if (!isRunning()) {
				running = true;
				task = new TaskWorker(this);
				// From Honeycomb on, the shared pool is used; before that, plain execute is used.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					task.executeOnExecutor(executor, input);
				} else {
					task.execute(input);
				}
			}
			return true;
		} catch (Exception e) {
			if (e != null) {
				throw e;
			}
			return false;
		}

	}

	public boolean isRunning() {
		if (running || task != null) {
			return true;
		}
		return false;
	}

	public void cancel() {
		if (task != null) {
			// cancel(true) lets AsyncTask interrupt the worker thread. Clearing task and running
			// lets a new start go ahead.
			task.cancel(true);
			task = null;
		}
		running = false;
	}
}
