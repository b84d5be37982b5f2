/*
 * Delivers events to listeners on one background thread: postEvent queues an event and wakes the
 * thread, run takes events off the queue in arrival order, and dispatch calls every listener
 * registered under each of the event's keys. Listeners are kept per key in copy-on-write lists, so
 * adding or removing them while a dispatch iterates does not disturb that iteration. Events posted
 * before start is called wait in the queue until the thread runs.
 */
package com.selnenia.adsdk.event;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 类似消息池
 */
public class EventBus implements Runnable {
	
	/**
	 * 定义整个广告系统的event集合
	 */
	protected Map listeners = new ConcurrentHashMap();
	
	/**
	 * 定义整个广告系统的消息总线
	 */
	protected Queue events = new ConcurrentLinkedQueue();
	protected Thread thread = null;
	
	public EventBus() {
		
	}
	
	/** 启动系统的消息总线 */
	public synchronized void start() {
		if(thread == null) {
			thread = new Thread(this);
			thread.start();
		}
	}
	
	/**
	 * 删除监听
	 * @param listener
	 */
	public void removeListener(EventListener listener) {
		if(listener != null) {
			// The listener is taken out of every key's list; a list left empty stays in the map
			// and dispatch skips it through its isEmpty check.
			Iterator i = listeners.entrySet().iterator();
			List keyListeners = null;
			while(i.hasNext()) {
				Map.Entry entry = (Map.Entry)i.next();
				keyListeners = (List)entry.getValue();
				if(keyListeners.contains(listener)) {
					keyListeners.remove(listener);
				}
			}
		}
	}
	
	/**
	 * 发送消息，并通知消息总线
	 * @param e
	 */
	public void postEvent(Event e) {
		if(e != null) {
			events.add(e);
			// Notify needs the monitor, and run checks the queue under the same monitor before
			// waiting, so an event added just before the wait is not missed.
			synchronized(this) {
				notify();
			}
		}
	}
	
	/**
	 * 添加监听
	 * @param keys
	 * @param listener
	 */
	public synchronized void addListener(String[] keys, EventListener listener) {
		// Synchronized so two callers registering the same new key cannot each create a list and
		// have one replace the other; adding one listener twice makes it called twice.
		if(keys != null && keys.length > 0) {
			List keyListeners = null;
			for(String k : keys) {
				if(k != null) {
					if(listeners.containsKey(k)) {
						keyListeners = (List)listeners.get(k);
					}else {
						keyListeners = new CopyOnWriteArrayList();
						listeners.put(k, keyListeners);
					}
					keyListeners.add(listener);
				}
			}
		}
	}
	
	/**
	 * 触发事件
	 * @param e
	 */
	public void dispatch(Event e) {
		if(e != null) {
			List keys = e.getKeys();
			List listeners = null;
			List targets = null;
			if(keys != null && !keys.isEmpty()) {
				Iterator i = keys.iterator();
				String key = null;
				while(i.hasNext()) {
					key = (String)i.next();
					if(this.listeners.containsKey(key)) {
						listeners = (List)this.listeners.get(key);
						if(listeners != null && !listeners.isEmpty()) {
							targets = e.getTargetClasses();
							if(targets != null && !targets.isEmpty()) {
								Iterator j = listeners.iterator();
								EventListener l = null;
								while(j.hasNext()) {
									l = (EventListener)j.next();
									// Only listeners whose exact runtime class is in the target
									// list are called; a subclass of a target class does not
									// match.
									if(targets.contains(l.getClass())) {
										l.onEvent(key, e);
									}
								}
							}else {
								Iterator j = listeners.iterator();
								EventListener l = null;
								while(j.hasNext()) {
									l = (EventListener)j.next();
									l.onEvent(key, e);
								}
							}
						}
					}
				}
			}
		}
	}
	
	public void run() {
		while(!Thread.currentThread().isInterrupted()) {
			try {
				// Empties the queue before waiting.
				if(!events.isEmpty()) {
					dispatch((Event)events.poll());
					continue;
				}
				synchronized(this) {
					if(events.isEmpty()) {
						wait();
					}
				}
			} catch (InterruptedException e) {
				// An exception from a listener is printed below and ends delivery of that one
				// event, while the loop goes on with the next.
				break;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
}
