/*
 * Callbacks that report a download task's state changes, its progress and its final result.
 */
package com.selnenia.adsdk.loader;

/**
 * 下载任务进度监听类
 * 
 */
public interface ProgressListener {
	// 当状态发生改变的时候触发
	void onStateChanged(int appState);

	// 在下载过程中触发
	void onProgress(int progress, int count, int code);

	void onResult(Object result, int progress);
}
