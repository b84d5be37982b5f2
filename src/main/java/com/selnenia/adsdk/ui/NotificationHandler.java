/*
 * Handler that turns message 108 carrying a Bundle into a DownloadNotifier.showNotification call,
 * but only on platform versions before Honeycomb; other messages, null bundles and newer versions
 * are ignored.
 */
package com.selnenia.adsdk.ui;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

   public class NotificationHandler extends Handler {
    private Context context = null;
	public NotificationHandler(Context ctx) {
		this.context = ctx;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 108) {
		   Bundle b = (Bundle)msg.obj;
		   if (b != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			   DownloadNotifier notifier = DownloadNotifier.getInstance(context);
			   notifier.showNotification(b);
		   }
		}
	}
}
