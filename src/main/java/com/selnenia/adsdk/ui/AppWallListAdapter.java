/*
 * Adapts a list of AdInfo objects into app-wall rows, finding every row view by resource name and
 * caching the views in a ViewHolder kept as the row's tag. getView fills in the text, rating and
 * size, draws a default icon, and asks the image loader for the real icon through IconCallback. It
 * then hands the row to a DownloadButtonController created on first use and attaches one
 * ItemClickListener to the row and its button. The holders map, keyed by package name, links each
 * app to the row now showing it, so onPackageAction can rebind just that row. The progress dialog
 * field is shared by showProgressDialog, the click listener and the back-key listener.
 */
package com.selnenia.adsdk.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnenia.adsdk.AdUtils;
import com.selnenia.adsdk.download.DownloadButtonController;
import com.selnenia.adsdk.model.AdInfo;
import com.selnenia.adsdk.loader.ImageLoader;
import com.selnenia.adsdk.utils.BitmapUtils;
import com.selnenia.adsdk.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ResourceAsColor")
public class AppWallListAdapter extends AppListAdapter {
	private List items = null;
	Context context = null;
	private DownloadButtonController buttonController = null;
	/**
	 * Maps a package name to the holder of the row currently showing that app; put replaces any
	 * older entry, so there is at most one holder per package.
	 */
	private  Map holders = new HashMap();
	private ProgressDialog progressDialog;
	private ListView listView;
	
	/**
	 * The AdapterView is cast to ListView, so it must be a ListView or construction fails with
	 * ClassCastException.
	 */
	public AppWallListAdapter(Context context, RelativeLayout bottomContainer, AdapterView listView, List items) {
		super(context,listView,bottomContainer);
		this.context = context;
		this.listView = (ListView)listView;
		this.items = items;
		holders.clear();
	}

	/**
	 * An empty icon URL shows the default drawable, looked up by name in the host package,
	 * straight away. Otherwise the load is asynchronous and IconCallback draws the result later,
	 * only if this position is still on screen.
	 */
	private void loadIcon(int position,AdInfo item,ListView listView,ImageView iconView) {
		if (StringUtils.isEmpty(item.getIconUrl())) {
			Drawable drawable =context.getResources().getDrawable(context.getResources().getIdentifier("com_selnenia_adsdk_app_default_icon", "drawable", context.getPackageName()));
			Bitmap bmp = BitmapUtils.drawableToBitmap(drawable);
			iconView.setImageBitmap(bmp);
		} else {
		    ImageLoader.load(item.getIconUrl(), null, new IconCallback( position, iconView, item,listView));
		}
	}

	/**
	 * One controller is created on the first bind and then reused for every row; each bind queues
	 * the holder with its position and false.
	 */
	private void bindItem(ViewHolder holder, int position) {
		if(buttonController==null){
			buttonController= new  DownloadButtonController(this,context);
		}
		buttonController.enqueue(holder, position,false); 
		
	}

	/**
	 * The dialog is indeterminate and not cancelable, so the back key alone would not close it;
	 * KeyDismissListener dismisses it on a back press.
	 */
	final void showProgressDialog() {
		progressDialog = ProgressDialog.show(context, "Loading...","please wait", true, false);
		progressDialog.setOnKeyListener(new KeyDismissListener(this));
	}
	
	/**
	 * The null check covers calls made before any dialog was shown.
	 */
	public void dismissProgressDialog() {
		if (progressDialog != null) progressDialog.dismiss();
	}

	@Override
	public void onPackageAction(String value) {
		if (!StringUtils.isEmpty(value)) {
			ViewHolder holder = (ViewHolder)holders.get(value);
			if (holder != null) bindItem(holder, holder.position); 
		}
	}
	

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView asks for no rows.
		return items != null ? items.size() : 0;
	}


	@Override
	public Object getItem(int position) {
		return items != null ? items.get(position) : null;
	}


	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public  View getView(int position, View convertView,
			ViewGroup parent) {
		// Reached only for positions below getCount, so items is non-null here.
		AdInfo item = (AdInfo) items.get(position);
		ViewHolder holder;
		
		// A fresh row is inflated and every child is found through getIdentifier by name in the
		// host package before the holder is stored as the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			
			holder.rootView = LayoutInflater.from(context).inflate(
					context.getResources().getIdentifier("com_selnenia_adsdk_featured_listview_item_layout", "layout",
	                        context.getPackageName()), null);
			holder.contentLayout=(RelativeLayout)holder.rootView.findViewById(context.getResources().getIdentifier("com_selnenia_adsdk_downloading_show", "id", 
					context.getPackageName()));
			holder.container = (RelativeLayout)holder.rootView.findViewById(context.getResources().getIdentifier("com_selnenia_adsdk_download_show", "id", 
					context.getPackageName()));
			holder.iconView = (ImageView) holder.rootView
					.findViewById(context.getResources().getIdentifier("com_selnenia_adsdk_icon", "id",
	                        context.getPackageName()));
			holder.nameView = (TextView) holder.rootView
					.findViewById(context.getResources().getIdentifier("com_selnenia_adsdk_app_name", "id",
	                        context.getPackageName()));
			holder.progressBar=(ProgressBar) holder.rootView.findViewById(context.getResources().getIdentifier("com_selnenia_adsdk_app_progressbar", "id", 
					context.getPackageName()));
			holder.percentView= (TextView) holder.rootView.findViewById(context.getResources().getIdentifier("com_selnenia_adsdk_app_percent_size", "id", 
					context.getPackageName()));
			holder.subtitleView = (TextView) holder.rootView
					.findViewById(context.getResources().getIdentifier("com_selnenia_adsdk_app_details", "id",
	                        context.getPackageName()));
			
			holder.badgeIcon=(ImageView) holder.rootView.findViewById(context.getResources().getIdentifier("com_selnenia_adsdk_download_button", "id", 
					context.getPackageName()));
			holder.descView = (TextView) holder.rootView
					.findViewById(context.getResources().getIdentifier("com_selnenia_adsdk_app_size", "id",
	                        context.getPackageName()));
			holder.ratingBar=(RatingBar)holder.rootView.findViewById(context.getResources().getIdentifier("com_selnenia_adsdk_ratingBar", "id", 
					context.getPackageName()));
			holder.actionText=(TextView)holder.rootView.findViewById(context.getResources().getIdentifier("com_selnenia_adsdk_status", "id", 
					context.getPackageName()));
			// Stored so that a recycled convertView gives back the same holder without further
			// lookups.
			holder.rootView.setTag(holder);
		} else {
			 
			 holder = (ViewHolder)convertView.getTag();
			 // the row leaves the app it showed, whose entry is keyed by package name
			 holders.values().remove(holder);
		}
		
		
		holder.nameView.setText(item.getTitle());
		holder.ratingBar.setRating(item.getRating());
		holder.ratingBar.setIsIndicator(true);
		// The size text is AdUtils.formatSize output with "M" appended.
		holder.descView.setText(AdUtils.formatSize(item.getSize())+"M");
		holder. subtitleView.setText(item.getSdkSummary());
		  holder.iconView.setTag(item.getIconUrl());
		  // The default icon is always drawn first, so a recycled row never shows the previous
		  // app's icon while the new one loads.
		  Drawable drawable =context.getResources().getDrawable(context.getResources().getIdentifier("com_selnenia_adsdk_app_default_icon", "drawable", context.getPackageName()));
		  Bitmap bmp = BitmapUtils.drawableToBitmap(drawable);
		  holder.iconView.setImageBitmap(bmp);
		  // The tag was just set to this URL, so loadIcon runs whenever the URL is non-null; a
		  // null URL leaves the default icon in place.
		  if (holder.iconView.getTag() != null && holder.iconView.getTag().equals(item.getIconUrl())){ 
			  loadIcon(position,item,listView, holder.iconView);
		  }
		  bindItem(holder, position); 
	      // A new listener on each bind captures this position and item, replacing the one left on
	      // a recycled row.
	      ItemClickListener listener = new ItemClickListener(this,holder, position, item);
			
		  holder.badgeIcon.setOnClickListener(listener);
		  holder.rootView.setOnClickListener(listener);
		 // Stored for onPackageAction, which rebinds the row at this position.
		 holder.position = position;
		 // Registered after the recycled row's old entry was removed, so this package now points
		 // to this row.
		 holders.put(item.getPackageName(), holder);
		 return holder.rootView;
	}
}
