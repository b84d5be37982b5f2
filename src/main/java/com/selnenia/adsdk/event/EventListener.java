package com.selnenia.adsdk.event;

/**
 * 事件监听接口
 */
public interface EventListener {
	
	/**
	 * @param key --- event key
	 * @param e --- Event
	 */
	public void onEvent(String key, Event e);
	
}
