// Part of the Facebook Audience Network stand-in: callbacks of a native ad's impression tracking.
package com.facebook.ads.a.b;

public abstract class ImpressionTrackerListener {
    public abstract void c();

    public abstract boolean a();

    /**
     * The impression was logged.
     */
    public abstract void onLoggingImpression();
}
