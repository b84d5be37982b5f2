/*
 * A unit of work with no input or result, run through execute.
 */
package com.selnenia.adsdk.loader;

/**
 * 任务接口
 */
public interface Task {
	
	public void execute();
	
}
