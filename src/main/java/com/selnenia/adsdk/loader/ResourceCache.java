package com.selnenia.adsdk.loader;

import com.selnenia.adsdk.event.Event;

import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 资源缓存：内存缓存（强引用 + 软引用）加文件缓存
 * 
 * Resources are kept by their cache file path. The newest maxLinked stay strongly referenced;
 * older ones move to soft references, of which at most maxSoft are kept. Load results are posted
 * on eventBus and delivered on the thread that created this cache.
 */
public abstract class ResourceCache {
	/**
	 * Both keys are compared by value, so poster and listener must use these constants.
	 */
	static final String ACTION_FINISH = "action.load.resource.finish";
	static final String ACTION_FAILURE = "action.load.recouece.failure";

	private final int maxLinked;
	private final int maxSoft;
	/** Access-ordered, so the least recently used entry comes first. */
	private LinkedHashMap linkedCache;
	/**
	 * Insertion-ordered, so the first entry demoted is the first one dropped.
	 */
	private LinkedHashMap softCache;
	final MessageDispatchThread eventBus;

	public ResourceCache(int linkedCapacity, int softCapacity, int maxLinked, int maxSoft) {
		this.maxLinked = maxLinked;
		this.maxSoft = maxSoft;
		linkedCache = new LinkedHashMap(linkedCapacity, 0.75f, true);
		softCache = new LinkedHashMap(softCapacity);
		eventBus = new MessageDispatchThread();
		eventBus.start();
	}

	/**
	 * 从文件加载资源，没有或无法读取时返回null
	 */
	protected abstract Object loadResource(String path);

	/**
	 * 缓存文件目录
	 */
	public abstract String getCachePath();

	/**
	 * Returns the resource kept in memory for the path, or null.
	 */
	synchronized Object get(String path) {
		Object resource = linkedCache.get(path);
		if (resource == null) {
			// Removed either way: a cleared reference is dropped, and a live one goes back to the
			// strong map through put.
			SoftReference ref = (SoftReference) softCache.remove(path);
			resource = ref != null ? ref.get() : null;
			if (resource != null) {
				put(path, resource);
			}
		}
		return resource;
	}

	/**
	 * Also reached from get with the lock already held; synchronized methods are reentrant.
	 */
	synchronized void put(String path, Object resource) {
		linkedCache.put(path, resource);
		Iterator i = linkedCache.entrySet().iterator();
		// The first entries are the least recently used; e.g. with maxLinked 2, a third put turns
		// the oldest into a soft reference.
		while (linkedCache.size() > maxLinked && i.hasNext()) {
			Map.Entry entry = (Map.Entry) i.next();
			softCache.put(entry.getKey(), new SoftReference(entry.getValue()));
			i.remove();
		}
		i = softCache.keySet().iterator();
		// Only the excess over maxSoft is dropped, oldest demoted first.
		while (softCache.size() > maxSoft && i.hasNext()) {
			i.next();
			i.remove();
		}
	}

	/**
	 * Keeps the loaded resource in memory and posts the finish event for its path.
	 */
	void notifyFinish(String path, Object resource, int code) {
		// Stored before the event is posted, so the resource is in memory when the event is
		// handled, unless evicted since.
		put(path, resource);
		Event event = new Event();
		event.addKey(ACTION_FINISH);
		event.put("path", path);
		event.put("resource", resource);
		event.put("code", code);
		eventBus.postEvent(event);
	}

	void notifyFailure(String path, int code) {
		Event event = new Event();
		event.addKey(ACTION_FAILURE);
		event.put("path", path);
		event.put("code", code);
		eventBus.postEvent(event);
	}
}
