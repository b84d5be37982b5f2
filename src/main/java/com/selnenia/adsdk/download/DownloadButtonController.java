/*
 * Drives how an ad item's button looks in an ItemViewHolder: progress, install, open or download.
 * enqueue wraps a holder in a DownloadStatusTask and puts it on a shared queue. The first call
 * also starts one UpdateWorker, which takes the tasks and runs them one after another.
 * UpdateHandler maps message codes 0 to 4 onto the show methods here, which set visibility,
 * clickability, text and drawables. Each show method also stores its own code under
 * AdConfig.STATE_TAG_KEY on badgeIcon and rootView, so the current state can be read back from
 * either view.
 */
package com.selnenia.adsdk.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Adapter;

import com.selnenia.adsdk.AdConfig;
import com.selnenia.adsdk.ui.ItemViewHolder;

import java.text.DecimalFormat;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Updates the download, install and open button states of ad items;
 * status updates are queued and handled by a worker thread.
 */
public class DownloadButtonController {

	Adapter adapter = null;
	Context context = null;
	InstalledPackageCache packageCache = null;
	/**
	 * Created on the first enqueue and then shared with the worker thread, which blocks on it for
	 * the next task.
	 */
	BlockingQueue<DownloadStatusTask> queue = null; 
	/**
	 * Null until the first enqueue starts it; later calls reuse the same running thread.
	 */
	private UpdateWorker worker = null;
	/**
	 * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
	 * that constructs this controller, and its messages are handled on that thread.
	 */
	Handler handler = new UpdateHandler(this);
	
	public DownloadButtonController(Adapter adapter, Context context) {
		this.adapter = adapter;
		this.context = context;
		packageCache = InstalledPackageCache.getInstance(); 
	}

	/**
	 * Shows the plain download entry: the progress layout is hidden, the badge ignores clicks, and
	 * both views get state tag 3.
	 */
	final void showDownload(DownloadStatusTask status) {
		status.holder.container.setVisibility(View.VISIBLE);
		status.holder.contentLayout.setVisibility(View.GONE);
		status.holder.badgeIcon.setClickable(false);
		status.holder.badgeIcon.setTag(AdConfig.STATE_TAG_KEY, 3);
		status.holder.rootView.setTag(AdConfig.STATE_TAG_KEY, 3);
		status.holder.actionText.setText("Download");
		// getIdentifier looks the drawable up by name in the host package at runtime and yields 0
		// when no such resource exists.
		status.holder.badgeIcon.setBackgroundResource(context.getResources()
				.getIdentifier("com_selnenia_adsdk_download", "drawable",
						context.getPackageName()));
	}

	@SuppressLint("ResourceAsColor")
	final void showProgress(DownloadStatusTask status) {
		// The pattern scales by 100 and keeps at most one decimal, so 0.4567 prints as "45.7%".
		DecimalFormat fnum = new DecimalFormat("#.#%");

		// With totalSize 0 the fraction stays 0. The 1.0 factor forces floating division, so 512
		// of 2048 bytes gives 0.25 and a progress of 25.
		double downloadPercent = 0;
		if (status.totalSize != 0)
			downloadPercent = (1.0 * status.downloadedSize / status.totalSize);

		// States 0 and 5 show Stop and move the bar without touching percentView. State 3 shows
		// Continue and is the only branch that leaves rootView clickable. Every other state shows
		// Stop with the percent text.
		if (status.state == 0 || status.state == 5) {
			status.holder.badgeIcon.setClickable(true);
			status.holder.rootView.setClickable(false);
			status.holder.contentLayout.setVisibility(View.VISIBLE);
			status.holder.container.setVisibility(View.GONE);
			status.holder.badgeIcon.setBackgroundResource(context.getResources()
					.getIdentifier("com_selnenia_adsdk_stop", "drawable",
							context.getPackageName()));
			status.holder.actionText.setText("Stop");
			status.holder.progressBar.setProgress((int) (downloadPercent * 100));
		} else if (status.state == 3) {
			status.holder.badgeIcon.setClickable(true);
			status.holder.rootView.setClickable(true);
			status.holder.contentLayout.setVisibility(View.VISIBLE);
			status.holder.container.setVisibility(View.GONE);
			status.holder.badgeIcon.setBackgroundResource(context.getResources()
					.getIdentifier("com_selnenia_adsdk_contine", "drawable",
							context.getPackageName()));
			status.holder.actionText.setText("Continue");
			status.holder.progressBar.setProgress((int) (downloadPercent * 100));
			status.holder.percentView
			.setText(fnum.format(downloadPercent));
		} else {
			status.holder.badgeIcon.setClickable(true);
			status.holder.rootView.setClickable(false);
			status.holder.contentLayout.setVisibility(View.VISIBLE);
			status.holder.container.setVisibility(View.GONE);
			status.holder.badgeIcon.setBackgroundResource(context.getResources()
					.getIdentifier("com_selnenia_adsdk_stop", "drawable",
							context.getPackageName()));
			status.holder.actionText.setText("Stop");
			status.holder.badgeIcon.setClickable(true);
			status.holder.progressBar.setProgress((int) (downloadPercent * 100));
			status.holder.percentView
					.setText(fnum.format(downloadPercent));
		}

		// Whatever the branch, both views are tagged 0, the code UpdateHandler uses for progress.
		status.holder.badgeIcon.setTag(AdConfig.STATE_TAG_KEY, 0);
		status.holder.rootView.setTag(AdConfig.STATE_TAG_KEY, 0);
	}

	/**
	 * Shows the install entry with state tag 1, with the action row visible instead of the
	 * progress layout.
	 */
	@SuppressLint("ResourceAsColor")
	final void showInstall(DownloadStatusTask status) {

		status.holder.badgeIcon.setClickable(true);
		status.holder.rootView.setClickable(false);
		status.holder.contentLayout.setVisibility(View.GONE);
		status.holder.container.setVisibility(View.VISIBLE);
		status.holder.badgeIcon.setTag(AdConfig.STATE_TAG_KEY, 1);
		status.holder.rootView.setTag(AdConfig.STATE_TAG_KEY, 1);
		status.holder.badgeIcon.setBackgroundResource(context.getResources()
				.getIdentifier("com_selnenia_adsdk_install", "drawable",
						context.getPackageName()));
		status.holder.actionText.setText("Install");

	}

	/**
	 * Same layout as the install entry, but with state tag 2 and the open drawable and label.
	 */
	final void showOpen(DownloadStatusTask status) {

		status.holder.badgeIcon.setClickable(true);
		status.holder.rootView.setClickable(false);
		status.holder.contentLayout.setVisibility(View.GONE);
		status.holder.container.setVisibility(View.VISIBLE);
		status.holder.badgeIcon.setTag(AdConfig.STATE_TAG_KEY, 2);
		status.holder.rootView.setTag(AdConfig.STATE_TAG_KEY, 2);
		status.holder.badgeIcon.setBackgroundResource(context.getResources()
				.getIdentifier("com_selnenia_adsdk_open", "drawable",
						context.getPackageName()));
		status.holder.actionText.setText("Open");
	}

	final void showNone(DownloadStatusTask status) {

	}

	/**
	 * Runs on the caller's thread. The put does not wait, because the queue is created without a
	 * capacity limit. An interrupt prints its trace and drops this task.
	 */
	public void enqueue(ItemViewHolder holder, int position, boolean isFromDetailsPage) {
		DownloadStatusTask status = new DownloadStatusTask(this, holder, position, isFromDetailsPage);
		
		try {
			if(queue == null)
				queue = new LinkedBlockingQueue<DownloadStatusTask>();
			queue.put(status);
			
			// Only the first call starts a thread, so all tasks run in queue order on that one
			// worker.
			if(worker == null){
				worker = new UpdateWorker(this);
				worker.start();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
