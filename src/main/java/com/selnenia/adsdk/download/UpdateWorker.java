/*
 * A thread that loops forever, blocking on the controller's queue and running each taken task on
 * itself, one at a time in arrival order. An interrupt prints its trace and the loop continues.
 */
package com.selnenia.adsdk.download;

class UpdateWorker extends Thread {
	final DownloadButtonController controller;

	DownloadStatusTask current = null;

	UpdateWorker(DownloadButtonController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		while (true) {
			try {
				current = controller.queue.take();

				if (current != null) {
					current.run();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
