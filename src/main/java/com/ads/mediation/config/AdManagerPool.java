package com.ads.mediation.config;

import android.app.Activity;

import com.ads.mediation.AdRequest;

import java.util.HashMap;

/**
 * One AdManager per ad unit id; the listener of the latest request is the one told.
 */
public class AdManagerPool {
	/**
	 * Static, so managers and their application contexts live for the whole process.
	 */
	private static final HashMap managers = new HashMap();

	/**
	 * Fails when the request names no ad unit, the key of the pool.
	 */
	public static synchronized AdManager getManager(Activity activity, AdRequest request,
			LoadListener listener) throws AdException {
		String adUnitId = request.getAdUnitId();
		// A whitespace-only id passes this check.
		if (adUnitId == null || adUnitId.equals("")) {
			throw new AdException("The request has no ad unit id.");
		}
		AdManager manager = (AdManager) managers.get(adUnitId);
		if (manager == null) {
			manager = new AdManager(activity.getApplicationContext());
			managers.put(adUnitId, manager);
		}
		// Replaced on every call; only the latest request's listener is told of loads started
		// after it.
		manager.listener = listener;
		return manager;
	}
}
