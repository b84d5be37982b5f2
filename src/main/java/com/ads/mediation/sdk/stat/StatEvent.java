package com.ads.mediation.sdk.stat;

import com.a.a.a.network.AdUtils;

/**
 * An event by its key (e.g. act_bannersuccess) and the time it happened.
 */
public class StatEvent {
	public final String key;
	final long time;

	StatEvent(String key) {
		this.key = key;
		// The time is taken when the record is made, not when it is sent.
		this.time = AdUtils.currentTimeMillis();
	}
}
