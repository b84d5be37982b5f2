// Part of the Facebook Audience Network stand-in (com.facebook.ads.a.b.h): callbacks of a native
// ad's impression tracking.
package com.facebook.ads.a.b;

public abstract class h {
    public abstract void c();

    public abstract boolean a();

    /**
     * The impression was logged.
     */
    public abstract void b();
}
