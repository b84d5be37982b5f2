/*
 * Common face of every adapter: a network name and its banner view.
 */
package com.ads.mediation.sdk.api;

import android.view.ViewGroup;

public interface AdProvider {

	String getName();
	
	ViewGroup getView();
	
}
