package com.selnenia.adsdk.download;

/**
 * Download worker thread: runs the download tasks of DownloadManager's queue one at a time and
 * never exits.
 */
class TaskWorker extends Thread {
	final DownloadManager manager;

	volatile DownloadTask current = null;

	TaskWorker(DownloadManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		while (true) {
			try {
				// Blocks until a task is queued.
				current = (DownloadTask) manager.taskQueue.take();
				current.run();
				current = null;
			} catch (InterruptedException e) {
				// An interrupt is swallowed and the loop takes the next task.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Pauses the running download when it is the one of the package.
	 */
	final void pauseCurrent(String packageName) {
		// current is read once, so it turning null after the check does not matter.
		DownloadTask task = current;
		if (task != null && task.info.packageName.equals(packageName)) {
			task.pause();
		}
	}
}
