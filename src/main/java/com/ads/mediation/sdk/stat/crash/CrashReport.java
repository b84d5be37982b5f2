package com.ads.mediation.sdk.stat.crash;

import android.content.Context;

/**
 * Sends uncaught exceptions to the crash log server, then hands them to the previous handler.
 */
public class CrashReport {
	/**
	 * Read by CrashHandler at crash time, so setDebug also affects a handler already installed.
	 */
	static boolean debug = false;

	/**
	 * In debug mode a crash is also written to the log.
	 */
	public static void setDebug(boolean debug) {
		CrashReport.debug = debug;
	}

	/**
	 * Installs the crash handler once; key is the app's crash report key, sent with each crash.
	 */
	public static void init(Context context, String key) {
		Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		// A repeat init would otherwise chain a second handler onto ours. This holds only while
		// ours is still the default.
		if (previous instanceof CrashHandler) {
			return;
		}
		// The application context keeps the handler from holding an activity.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(
				context.getApplicationContext(), key, previous));
	}
}
