/*
 * Posts and updates status-bar notifications for downloads through one lazily created instance
 * that keeps the first Context passed in. The notifications map links each notification id to the
 * Notification last posted under it. updateProgress and notifyDownloadComplete derive the id from
 * the package name's hashCode, so they find and change the same entry, while showNotification
 * takes its id from the bundle. updateProgress builds a custom RemoteViews layout the first time
 * an id appears and afterwards only rewrites its percent text. notifyDownloadComplete replaces
 * that text with an install prompt and attaches a click intent, and removeNotification cancels an
 * id and forgets its entry.
 */
package com.selnenia.adsdk.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;

import com.selnenia.adsdk.download.DownloadInfo;
import com.selnenia.adsdk.loader.ImageLoader;
import com.selnenia.adsdk.utils.BitmapUtils;
import com.selnenia.adsdk.utils.StringUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class DownloadNotifier{

	private  Context context = null;
	/**
	 * Keys are autoboxed Integer notification ids; the stored Notification objects are changed and
	 * re-posted by later updates.
	 */
	public  Map notifications = new HashMap();
	public Map extras = new HashMap();
	private static  DownloadNotifier instance = null;
	private  NotificationManager notificationManager;
	private DownloadNotifier(Context ctx) {
		notificationManager = (NotificationManager)ctx.getSystemService(
         Context.NOTIFICATION_SERVICE);
		this.context = ctx;
	}
	
	/**
	 * Only the first call's context is used; later calls return the same instance and ignore their
	 * argument.
	 */
	public static  DownloadNotifier getInstance(Context context) {
		if (instance == null) {
		      instance = new DownloadNotifier(context);
		      
		}
		
		return instance;
	}
	
	/**
	 * Only ids recorded in the map are cancelled; an unknown id does nothing.
	 */
	public  void removeNotification(int notificationId) {
		Log.d("AD_SDK","removeNotification--"+notificationId);
		if(notifications.containsKey(notificationId)){
			notifications.remove(notificationId);
			notificationManager.cancel(notificationId);	
		}
	}
	
	
	
	/**
	 * Reads "appName" and "notificationId" from the bundle; a missing id reads as 0,
	 * Bundle.getInt's default.
	 */
	public  void showNotification(Bundle bundle) {
		String name = bundle.getString("appName");
		int notificationId = bundle.getInt("notificationId");
		
		int iconId = context.getResources().getIdentifier(
        		"com_selnenia_adsdk_diamond", "drawable", context.getPackageName());
		CharSequence tickerText = name;
		long when = System.currentTimeMillis();

		Intent notificationIntent = new Intent(context, AppWallActivity.class);
		
		Bundle b = new Bundle();
		b.putInt("notificationId", notificationId);
		notificationIntent.putExtras(b);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The request code is the notification id and FLAG_UPDATE_CURRENT is set, so each id keeps
		// its own PendingIntent and a repeat call refreshes its extras.
		PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		
		Notification notification = new Notification(iconId, tickerText,
				when);
		// Uses the platform's built-in title and text layout rather than the custom layout that
		// updateProgress builds.
		notification.setLatestEventInfo(context, name, name, contentIntent);
		notification.ledARGB = 0xFF00FF00;
		// The LED blinks 200 ms on and 1000 ms off, and FLAG_NO_CLEAR keeps the entry from being
		// removed by the user's clear-all.
		notification.ledOnMS = 200;
		notification.ledOffMS = 1000;
		notification.flags = Notification.FLAG_NO_CLEAR;

		notificationManager.notify(notificationId, notification);
		notifications.put(notificationId, notification);
	}

	public  void updateProgress(DownloadInfo di) {
		String packageName = di.packageName;
		String appName = di.title;
		// Fraction downloaded, computed in double: 512 of 2048 bytes gives 0.25.
		double percent = (double)di.downloadedSize /di.totalSize;
		DecimalFormat df = new DecimalFormat("#.#%");  
		  
		String p = "0%";
	    // "#.#%" scales by 100 and keeps at most one decimal, so 0.25 becomes "25%" and 0.1234
	    // becomes "12.3%"; a fraction of 0.01 or less stays "0%".
	    if (percent > 0.01) p = String.valueOf(df.format(percent));
		String iconUrl = di.iconUrl;
		
		// The same hashCode id is used by notifyDownloadComplete, which lets it find this entry.
		int notificationId = packageName.hashCode();
		int iconId = context.getResources().getIdentifier(
        		"com_selnenia_adsdk_diamond", "drawable", context.getPackageName());
		long when = System.currentTimeMillis();
		
		Log.d("AD_SDK"," packagename=="+di.packageName+"   size=="+di.downloadedSize +"  "+di.iconUrl+"percent=="+percent);
		if (notifications.containsKey(notificationId)) {
			// Later updates reuse the stored content view and re-post it with only the percent
			// text changed.
			Notification n = (Notification)notifications.get(notificationId);
			RemoteViews remoteView = n.contentView;
			remoteView.setTextViewText(context.getResources().getIdentifier("com_innmobi_adsdk_dowmload_percent", "id", 
					context.getPackageName()), p);
			n.contentView = remoteView;
			notificationManager.notify(notificationId, n);
		}else {
			Log.d("AD_SDK",notificationId+"is not exist" );
			Notification notification = new Notification(iconId, p,
					when);
			
			RemoteViews remoteView = new RemoteViews(context.getPackageName(),
          		   context.getResources().getIdentifier("com_innmobi_adsdk_dowmload_notification", "layout",
                             context.getPackageName()));
        
			// a non-empty icon value that is no http or https address names a local drawable resource
			if( !StringUtils.isEmpty(iconUrl) && !iconUrl.startsWith("http:") && !iconUrl.startsWith("https:")){
				Drawable drawable =context.getResources().getDrawable(context.getResources().getIdentifier(iconUrl, "drawable", context.getPackageName()));
			    Bitmap bmp = BitmapUtils.drawableToBitmap(drawable);
			    remoteView.setImageViewBitmap(context.getResources().getIdentifier(
            		   "com_innmobi_adsdk_dowmload_notification_logo", "id", context.getPackageName()), bmp);
			}else {
				// A web URL, or an empty value, goes to the image loader, and RemoteLogoCallback
				// later sets the logo on this same RemoteViews.
				loadIcon(iconUrl,remoteView,context);
			}
			remoteView.setTextViewText(context.getResources().getIdentifier("com_innmobi_adsdk_dowmload_notification_name", "id", 
					context.getPackageName()), appName);
	
			remoteView.setTextViewText(context.getResources().getIdentifier("com_innmobi_adsdk_dowmload_percent", "id", 
					context.getPackageName()), p);
			notification.contentView = remoteView;
			notification.ledARGB = 0xFF00FF00;
			notification.ledOnMS = 200;
			notification.ledOffMS = 1000;
			notification.flags = Notification.FLAG_NO_CLEAR;

			notificationManager.notify(notificationId, notification);
			// Recorded so that the next progress call for this package takes the update branch
			// above.
			notifications.put(notificationId, notification);
		}
	}
	
	/**
	 * Does nothing unless a progress notification for this package is in the map.
	 */
	public  void notifyDownloadComplete(String packageName) {
		Log.d("AD_SDK",packageName+"下载成功");
		int notificationId = packageName.hashCode();
		if (notifications.containsKey(notificationId)) {
			Notification n = (Notification)notifications.get(notificationId);
			RemoteViews remoteView = n.contentView;
			Intent notificationIntent = new Intent(context, AppWallActivity.class);
			Bundle b = new Bundle();
			b.putInt("notificationId", notificationId);
			b.putString("packageName", packageName);
			notificationIntent.putExtras(b);
			notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId,
					notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			// The click intent is bound to one view inside the custom layout, carrying the package
			// name along with the id.
			remoteView.setOnClickPendingIntent(context.getResources().getIdentifier("com_innmobi_adsdk_dowmload_notification_click", "id", 
					context.getPackageName()), contentIntent);
			
			remoteView.setTextViewText(context.getResources().getIdentifier("com_innmobi_adsdk_dowmload_percent", "id", 
					context.getPackageName()), " Click to Install ");
			remoteView.setTextColor(context.getResources().getIdentifier("com_innmobi_adsdk_dowmload_percent", "id", 
					context.getPackageName()), 0xff21c01d);
			n.contentView = remoteView;
			notificationManager.notify(notificationId, n);
		}
	  }
	  
	  /**
	   * The loaded bitmap is written into the given RemoteViews and shows once a notification
	   * holding those views is next posted.
	   */
	  public void loadIcon(String url,RemoteViews remoteView,Context context) {
		    ImageLoader.load(url, null, new RemoteLogoCallback( remoteView,context));
	  }
	
	
}
