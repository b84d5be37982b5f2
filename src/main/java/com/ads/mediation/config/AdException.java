package com.ads.mediation.config;

/**
 * Thrown when no manager can be had for a request.
 */
public class AdException extends Exception {
	/**
	 * The pool throws it for a null or empty ad unit id.
	 */
	public AdException(String msg) {
		super(msg);
	}
}
