/*
 * Sends one queued StatManager item per run: doInBackground blocks until an item is available and
 * passes its fields to the AdApiClient method chosen by type 1 to 6. onPostExecute then clears the
 * manager's running task and starts the next, so items go out one at a time in queue order.
 */
package com.selnenia.adsdk.stats;

import android.os.AsyncTask;

import com.selnenia.adsdk.api.AdApiClient;

/**
 * 统计任务线程
 */
class StatSendTask extends AsyncTask {
	final StatManager owner;
	/** 当前的stat */
	private StatItem currentStat;
	
	StatSendTask(StatManager manager) {
		owner = manager;
	}

	@Override
	protected Object doInBackground(Object... params) {
		try {
			// If the wait is interrupted, currentStat stays null and nothing is sent.
			currentStat = (StatItem)owner.queue.take();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		try {
			if(currentStat != null) {
				AdApiClient client = new AdApiClient();
				int id = currentStat.id;
				String name = currentStat.name;
				String label = currentStat.label;
				String action = currentStat.action;
				String detail = currentStat.detail;
				String extra = currentStat.extra;
				
				String statParams = currentStat.params;
				String info = currentStat.info;
				// Types outside 1 to 6 are dropped without sending, and any exception from a send
				// is swallowed.
				switch(currentStat.type) {
				case 1:
					client.sendGpLog(owner.context, id);
					break;
				case 2:
					client.sendDetailLog(owner.context, id, name, label, action, detail, extra);
					break;
				case 3:
					client.sendActionLog(owner.context, id, name, label, action, detail, extra);
					break;
				case 4:
					client.sendActionLogNoCt(owner.context, id, name, label, action, detail, extra);
					break;
				case 5:
					client.sendFlaggedDetailLog(owner.context, id, name, label, action, detail, extra, statParams, info);
					break;
				case 6:
					client.sendFlaggedLog(owner.context, statParams, info);
					break;
				}
			}
		}catch(Exception e) {}
		return null;
	}
	
	@Override
	protected void onPostExecute(Object object) {
		super.onPostExecute(object);
		owner.runningTask.cancel(true);
		owner.runningTask = null;
		owner.startSending();
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		super.onProgressUpdate(values);
	}
	
}
