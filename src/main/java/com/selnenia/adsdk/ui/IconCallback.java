/*
 * Takes an image loader result, draws it into a list row's icon view and then marks the ad item
 * enabled. It keeps the row position captured when the load began, so a late result can skip
 * drawing if that row has scrolled away.
 */
package com.selnenia.adsdk.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.ListView;

import com.selnenia.adsdk.loader.ProgressListener;
import com.selnenia.adsdk.model.AdInfo;

class IconCallback implements ProgressListener {
  private ImageView icon;
  private ListView listView;
  private AdInfo item;
  protected int position = 0;
  public IconCallback(int position, ImageView icon, AdInfo item,
		  ListView listView) {
	 super();
	 this.position = position;
	 this.listView = listView;
	 this.icon = icon;
	 this.item = item;
  }
  
  @Override
  public void onStateChanged(int state) {}
  @Override
  public void onProgress(int offset, int length, int state) {}

  public void setIcon(Bitmap bitmap, int id) {
	  if ( id == 1 ) {
		  // Visible positions become adapter positions by subtracting the header rows: first
		  // visible 5, last 12 and one header give rows 4 through 11.
		  int start = listView.getFirstVisiblePosition() - listView.getHeaderViewsCount();
		  int last = listView.getLastVisiblePosition() - listView.getHeaderViewsCount();

		  // only draw the icon while its row is still visible
		  if (start <= position && position <= last) {
			  icon.setImageBitmap(bitmap);
			  icon.invalidate();
		  }
	  } else {
		  icon.setImageBitmap(bitmap);
		  icon.invalidate();
	  }
		  
	  // Runs whether or not the bitmap was drawn.
	  item.setEnabled(true);
  }

  @Override
  public void onResult(Object bitmap, int id) {
	  setIcon((Bitmap)bitmap, id);
  }
	
  
}
