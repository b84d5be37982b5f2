package com.selnenia.adsdk.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息类
 */
public class Event {
	/**
	 * 消息的key
	 */
	private List keys;
	/**
	 * 消息的目标
	 */
	private List targetClasses;
	/**
	 * 消息的 内容！
	 */
	private Map data;
	
	/**
	 * All three collections start empty, so the getters never return null.
	 */
	public Event() {
		keys = new ArrayList();
		targetClasses = new ArrayList();
		data = new HashMap();
	}
	
	/**
	 * 见名之意：返回key
	 * @return
	 */
	public List getKeys() {
		// Returns the live list, so callers can add or remove keys in place.
		return keys;
	}
	
	/**
	 * 见名之意： 添加event的key
	 * @param key
	 */
	public void addKey(String key) {
		this.keys.add(key);
	}
	
	/**
	 * 见名之意：添加事件的内容
	 * @param key
	 * @param value
	 */
	public void put(String key, Object value) {
		this.data.put(key, value);
	}
	
	/**
	 * 见名之意：获取data对应 内容
	 * @param key
	 * @return
	 */
	public Object get(String key) {
		return data.get(key);
	}
	
	/**
	 * Live list; adding a class narrows dispatch to listeners of exactly that class.
	 */
	public List getTargetClasses() {
		return targetClasses;
	}
	
}
