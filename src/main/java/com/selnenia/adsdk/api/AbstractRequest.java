/*
 * Base for requests that run their work through a TaskRunner and receive its callbacks, since the
 * runner's listener is this object. execute starts the current runner, and reset swaps in a new
 * runner.
 */
package com.selnenia.adsdk.api;

import android.content.Context;

public abstract class AbstractRequest implements ResultListener {

	private Context context;
	private TaskRunner runner;

	public AbstractRequest(Context context) {
		this.context = context;
		initRunner();
	}

	private void initRunner() {
		if (null != runner) {
			runner.setListener(null);
		}
		runner = new TaskRunner();
		runner.setContext(context);
		runner.setListener(this);
	}

	protected void reset() {
		if (runner != null) {
			runner.cancel();
			runner = null;
		}
		initRunner();
	}

	/**
	 * With no arguments the runner's startDefault is used, which passes a single 0 as input.
	 * Failures to start are reported through onError on the calling thread.
	 */
	protected void execute(Object... input) {
		try {
			if (null != input && input.length > 0) {
				runner.start(input);
			} else {
				runner.startDefault();
			}
		} catch (Exception e) {
			e.printStackTrace();
			onError(runner.requestId, e.getMessage());
		}
	}
}
