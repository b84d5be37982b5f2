// Part of the Facebook Audience Network stand-in: the events an ad controller (i_2) reports.
package com.facebook.ads.a;

import android.view.View;

import com.facebook.ads.AdError;

public abstract class AdControllerListener {
    /**
     * The ad was loaded into this view.
     */
    public abstract void a(View view);

    public abstract void a(AdError adError);

    /**
     * The ad was clicked.
     */
    public abstract void b();

    /**
     * The ad's impression was logged.
     */
    public abstract void c();
}
