/*
 * A ThreadPoolExecutor whose constructor passes every setting straight to the superclass.
 * TaskExecutor builds one with five threads, a ten-slot work queue and a handler that parks
 * rejected tasks.
 */
package com.dalrevex.ad;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AdThreadPool extends ThreadPoolExecutor{

	public AdThreadPool(int corePoolSize, int maximumPoolSize,
			long keepAliveTime, TimeUnit unit, BlockingQueue workQueue,
			RejectedExecutionHandler handler) {
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, handler);
	}
}
