// Part of the Facebook Audience Network stand-in: the events an AdController reports.
package com.facebook.ads.a;

import android.view.View;

import com.facebook.ads.AdError;

public abstract class AdControllerListener {
    /**
     * The ad was loaded into this view.
     */
    public abstract void onAdLoaded(View view);

    public abstract void onError(AdError adError);

    /**
     * The ad was clicked.
     */
    public abstract void onAdClicked();

    /**
     * The ad's impression was logged.
     */
    public abstract void onLoggingImpression();
}
