/*
 * Checked exception with a message, caught by the load callbacks around initAdapter.
 */
package com.ads.mediation;

public class LoadException extends Exception {
	public LoadException(String msg) {
		super(msg);
	}
}
