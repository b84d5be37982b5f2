/*
 * Posted to the banner's handler so displayAd runs on that handler's thread, using currentAd as it
 * is when the post runs.
 */
package com.selnenia.adsdk.banner;

class MarqueeShowRunnable implements Runnable {
    final MarqueeTask task;

    MarqueeShowRunnable(MarqueeTask task) {
	this.task = task;
    }

    @Override
    public void run() {
	task.banner.displayAd(task.banner.currentAd);
    }
}
