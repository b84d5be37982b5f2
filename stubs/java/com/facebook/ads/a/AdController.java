// Part of the Facebook Audience Network stand-in: the ad controller behind an AdView. Loading is
// plain: a non-empty placement id fills with a view showing the id, an empty one fails with
// "No Fill"; results arrive on the main looper. A tap on the ad is a click.
package com.facebook.ads.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;

public class AdController implements Runnable, View.OnClickListener {
    private final Context context;
    private final String placementId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdControllerListener listener;

    public AdController(final Context context, final String placementId, final AdViewFormat format,
            final AdSize adSize, final AdPlacementType type, final int count) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setListener(final AdControllerListener listener) {
        this.listener = listener;
    }

    /**
     * Loads an ad.
     */
    public void loadAd() {
        this.handler.post(this);
    }

    /**
     * Loads the next ad.
     */
    public void loadNextAd() {
        this.handler.post(this);
    }

    /**
     * Destroys: drops a result not delivered yet.
     */
    public void destroy() {
        this.handler.removeCallbacks(this);
    }

    /**
     * Resume; the stand-in has no refresh timer to restart.
     */
    public void resume() {
    }

    /**
     * Pause; the stand-in has no refresh timer to stop.
     */
    public void pause() {
    }

    @Override
    public void run() {
        if (this.placementId.length() > 0) {
            final TextView creative = new TextView(this.context);
            creative.setText(this.placementId);
            creative.setOnClickListener(this);
            this.listener.onAdLoaded(creative);
            this.listener.onLoggingImpression();
        } else {
            this.listener.onError(AdError.NO_FILL);
        }
    }

    @Override
    public void onClick(final View view) {
        this.listener.onAdClicked();
    }
}
