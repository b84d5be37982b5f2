package com.selnenia.adsdk.loader;

import java.io.InputStream;
import java.util.Map;

/**
 * 资源加载监听器
 * 
 */
public interface LoadCallback {
	/**
	 * 开始
	 */
	public void onStart();

	/**
	 * 错误后触发
	 * 
	 * @param e
	 */
	public void onError(Exception e);

	/**
	 * 作用:资源加载完成的时候,此方法将获得远程服务器反馈的服务器头信息和数据流
	 * 
	 * @param headers
	 *            远程服务器反馈的服务器头信息
	 * @param inputStream
	 *            远程服务器反馈的数据流
	 * @param contentLength
	 *            数据流的长度
	 * @param tag
	 *            加载任务发起时加入的附加标识
	 */
	public void onResponse(Map headers, InputStream inputStream, int contentLength, String tag);

	/**
	 * 加载结束后触发
	 */
	public void onFinish();
}
