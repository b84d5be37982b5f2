/*
 * Receives messages sent by MessageDispatchThread on the looper of the thread that created it and
 * passes any Event payload to the dispatcher's dispatch method; other messages are ignored.
 */
package com.selnenia.adsdk.loader;

import android.os.Handler;
import android.os.Message;

import com.selnenia.adsdk.event.Event;

class DispatchHandler extends Handler {
	final MessageDispatchThread dispatcher;

	DispatchHandler(MessageDispatchThread dispatcher) {
		this.dispatcher = dispatcher;
	}

	@Override
	public void handleMessage(Message message) {
		if (message.obj != null && message.obj instanceof Event) {
			Event event = (Event) message.obj;
			dispatcher.dispatch(event);
		}
	}
}
