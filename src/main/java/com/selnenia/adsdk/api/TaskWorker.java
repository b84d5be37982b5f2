/*
 * AsyncTask that does a TaskRunner's work. In the background it optionally checks the network,
 * then calls listener.request and publishes a code with a payload: 1 with a message for an error,
 * or 2 with the result. On the main thread, onProgressUpdate routes these to onError or onSuccess.
 * onPostExecute clears the runner's task and running state so it can start again. The background
 * result itself is always null.
 */
package com.selnenia.adsdk.api;

import android.os.AsyncTask;

import com.selnenia.adsdk.utils.AppUtils;

import java.net.SocketTimeoutException;

class TaskWorker extends AsyncTask<Object, Object, Object> {

	final TaskRunner owner;

	TaskWorker(TaskRunner taskRunner) {
		this.owner = taskRunner;
	}

	protected Object doInBackground(Object... params) {
		Object result = null;

		// A failure inside the network check is only printed, and the request still runs.
		try {
			if (owner.checkNetwork) {
				int netType = AppUtils.getNetworkType(owner.context);
				if (netType == -100) {
					publishProgress(1, "Network is not connect!");
					return null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			if (owner.listener != null) {
				result = owner.listener.request(owner.requestId, params);
				// A cancelled task publishes nothing, so no callback follows.
				if (!isCancelled()) {
					publishProgress(2, result);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();

			String message = e.getMessage();
			// For a timeout, toString is used, which includes the exception class name, so onError
			// gets text even when getMessage is null.
			if (e instanceof SocketTimeoutException) {
				message = e.toString();
			}
			if (!isCancelled()) {
				publishProgress(1, message);
			}
		}
		return null;

	}

	protected void onPostExecute(Object result) {
		super.onPostExecute(result);

		if (owner.task != null) {
			owner.task.cancel(true);
			try {
				owner.task.finalize();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		// Clearing both fields here is what lets the same TaskRunner start again.
		owner.running = false;
		owner.task = null;
	}

	protected void onProgressUpdate(Object... result) {
		if (owner.listener != null) {
			// The code is read from the string form of index 0; codes other than 1 and 2 are
			// ignored.
			int index = Integer.parseInt(result[0].toString());
			// 1: error message, 2: request result
			switch (index) {
			case 1:
				String message = null;
				Object errorInfo = result[1];
				if (null != errorInfo) {
					message = result[1].toString();
				}
				if (owner.listener != null) {
					owner.listener.onError(owner.requestId, message);
				}
				break;

			case 2:
				if (owner.listener != null) {
					owner.listener.onSuccess(owner.requestId, result);
				}
				break;
			default:
				break;
			}
		}
		// running is cleared after each callback, but task stays set until onPostExecute, so
		// isRunning still reports busy until then.
		owner.running = false;
	}
}
