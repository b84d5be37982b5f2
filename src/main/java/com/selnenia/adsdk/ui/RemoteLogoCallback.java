/*
 * Image loader listener that writes the loaded bitmap into the logo view of a notification's
 * RemoteViews; state and progress callbacks do nothing.
 */
package com.selnenia.adsdk.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import com.selnenia.adsdk.loader.ProgressListener;

class RemoteLogoCallback implements ProgressListener {
  private RemoteViews views;
  private Context context;
  public RemoteLogoCallback(RemoteViews views,Context context) {
	  this.views = views;
	  this.context = context;
  }
  
  @Override
  public void onStateChanged(int state) {}
  @Override
  public void onProgress(int offset, int length, int state) {}

  /**
   * Only the RemoteViews object changes here; the new logo shows when a notification using these
   * views is next posted, for example by the next progress update.
   */
  public void setLogo(Bitmap bitmap, int id) {
	  views.setImageViewBitmap(context.getResources().getIdentifier("com_innmobi_adsdk_dowmload_notification_logo", "id", 
			  context.getPackageName()), bitmap);
  }

  @Override
  public void onResult(Object bitmap, int id) {
	  setLogo((Bitmap)bitmap, id);
  }
	
  
}
