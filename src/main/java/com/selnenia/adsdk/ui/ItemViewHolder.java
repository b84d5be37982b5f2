/*
 * Plain holder for one app-wall row's views, so an adapter can look up a row's subviews once and
 * reuse them when the row view is recycled.
 */
package com.selnenia.adsdk.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ItemViewHolder {
	public TextView percentView;
	public TextView subtitleView;
	public TextView descView;
	public RatingBar ratingBar;
	public ImageView iconView;
	public View categoryTypeView;
	public ImageView badgeIcon;
	public TextView actionText;
	public RelativeLayout container;
	public ProgressBar progressBar;
	public RelativeLayout contentLayout;
	public View rootView;
}
