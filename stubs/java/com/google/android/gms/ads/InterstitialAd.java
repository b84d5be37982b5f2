// Stand-in for Google Mobile Ads (com.google.android.gms.ads.InterstitialAd). Loading is plain: a
// non-empty ad unit id fills, an empty one fails, on the main looper; show opens AdActivity.
package com.google.android.gms.ads;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
    /**
     * The interstitial that AdActivity shows.
     */
    static InterstitialAd showing;

    final Context context;
    String adUnitId;
    AdListener listener;
    boolean loaded;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * The library throws here when no ad unit id is set; this stub does not.
     */
    public void loadAd(AdRequest request) {
        loaded = false;
        handler.post(new InterstitialLoadTask(this));
    }

    /**
     * Whether an ad is loaded and not shown yet.
     */
    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Shows the loaded ad in AdActivity.
     */
    public void show() {
        loaded = false;
        showing = this;
        context.startActivity(new Intent(context, AdActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
