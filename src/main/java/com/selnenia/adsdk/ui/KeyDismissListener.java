/*
 * Closes the adapter's progress dialog when the back key goes down; returning false leaves the key
 * event unconsumed, so normal handling still runs.
 */
package com.selnenia.adsdk.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

class KeyDismissListener implements DialogInterface.OnKeyListener {
  final AppWallListAdapter adapter;
  KeyDismissListener(AppWallListAdapter adapter) {
	  this.adapter = adapter;
  }
  @Override
  public boolean  onKey (DialogInterface dialog, int keyCode,
          KeyEvent event) {
	  if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
		  adapter.dismissProgressDialog();
	  }
	  
	  return false;
  }
	
  
}
