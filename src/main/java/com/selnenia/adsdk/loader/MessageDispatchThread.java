/*
 * Drains the inherited events queue in a loop, wrapping each Event in a Message and sending it to
 * a DispatchHandler. The handler dispatches it on the looper of the thread that constructed this
 * object.
 */
package com.selnenia.adsdk.loader;

import android.os.Handler;
import android.os.Message;

import com.selnenia.adsdk.event.EventBus;

/**
 * 事件消息分发线程
 * 
 */
public final class MessageDispatchThread extends EventBus {
	private Handler handler = new DispatchHandler(this);

	@Override
	public void run() {
		while (!Thread.currentThread().isInterrupted()) {
			try {
				if (!events.isEmpty()) {
					Message message = Message.obtain();
					message.obj = events.poll();
					handler.sendMessage(message);
				} else {
					synchronized (this) {
						if (events.isEmpty()) {
							// The queue is rechecked under the lock before waiting; the loop
							// resumes when notify is called on this object and stops on interrupt.
							wait();
						}
					}
				}
			} catch (InterruptedException e) {
				break;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
