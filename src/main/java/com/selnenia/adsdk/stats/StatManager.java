package com.selnenia.adsdk.stats;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 单例模式---用于统计管理，
 * 
 * 统计项放入队列，先进先出依次发送。
 */
public class StatManager {
	/** Instance ---单例 */
	private static StatManager instance = null;
	/** Statistics queue */
	BlockingQueue queue;
	/** The currently running send task */
	StatSendTask runningTask;
	public Context context;
	
	private StatManager(Context context) {
		this.context = context;
		initQueue();
	}
	
	/**
	 * Not synchronized, so two threads calling at once can build two instances; the Context is
	 * kept only from the first call.
	 */
	public static StatManager getInstance(Context context) {
		if(instance == null) {
			instance = new StatManager(context);
		}
		return instance;
	}
	
	private void initQueue() {
		queue = new LinkedBlockingQueue();
	}
	/**
	 * 上报---简单类型
	 * @param context
	 * @param type
	 * @param id
	 */
	public static void report(Context context, int type, int id) {
		StatItem item = new StatItem();
		item.type = type;
		item.id = id;
		getInstance(context).enqueue(item);
	}
	
	/**
	 * 统计上报---详细的类型
	 * @param context
	 * @param type
	 * @param id
	 * @param name
	 * @param label
	 * @param action
	 * @param detail
	 * @param extra
	 */
	public static void reportWithParams(Context context, int type, int id, String name, String label, String action, String detail, String extra) {
		StatItem item = new StatItem();
		item.type = type;
		item.id = id;
		item.name = name;
		item.label = label;
		item.action = action;
		item.detail = detail;
		item.extra = extra;
		getInstance(context).enqueue(item);
	}
	
	/**
	 * 上报---附带Map参数，每项编码为"`key=value"后拼接
	 * @param context
	 * @param type
	 * @param id
	 * @param info
	 * @param params
	 * @throws UnsupportedEncodingException 
	 */
	@SuppressWarnings("unchecked")
	public static void reportWithMap(Context context, int type, int id, String info, HashMap params) throws UnsupportedEncodingException {
		StatItem item = new StatItem();
		item.type = type;
		item.id = id;
		item.info = info;
		StringBuffer encoded = new StringBuffer();
		if(params != null) {
			for(Object param : params.entrySet()) {
				Map.Entry entry = (Map.Entry)param;
				// The leading backtick and the "=" are encoded as part of each entry; a null value
				// turns into the text "null". Example: a=1 becomes %60a%3D1.
				encoded.append(URLEncoder.encode("`"+(String)entry.getKey()+"="+(String)entry.getValue(), "UTF-8"));
			}
		}
		item.params = encoded.toString();
		getInstance(context).enqueue(item);
	}
	
	final synchronized void startSending() {
		// At most one send task at a time; the next is started when the current one finishes.
		if(queue != null && queue.size() > 0 && runningTask == null) {
			runningTask = new StatSendTask(this);
			runningTask.execute();
		}
	}

	/**
	 * 添加到队列中
	 * @param item
	 */
	public void enqueue(StatItem item) {
		if(queue != null) {
			// Queue starts empty and has no size limit.
			queue.add(item);
		}else {
			queue = new LinkedBlockingQueue();
			queue.add(item);
		}
		startSending();
	}
	
}
