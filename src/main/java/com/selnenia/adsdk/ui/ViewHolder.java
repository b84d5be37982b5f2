/*
 * Row holder that adds the app name view and the row's adapter position.
 */
package com.selnenia.adsdk.ui;

import android.widget.TextView;

public class ViewHolder extends ItemViewHolder{
	 public TextView nameView ;
	 public int position;
}
