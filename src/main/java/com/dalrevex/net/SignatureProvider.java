/*
 * Signs a RequestParams before sending; ApiClient then reads getSignature and ignores the map that
 * sign returns.
 */
package com.dalrevex.net;

import java.util.TreeMap;

public abstract interface SignatureProvider {
	public abstract TreeMap sign(RequestParams requestparams);
	public abstract String getSignature();
}
