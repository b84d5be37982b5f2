// Stand-in for the Facebook Audience Network library (com.facebook.ads.InterstitialAd). Loading is
// plain: a non-empty placement id fills, an empty one fails; the ad shows in a full-screen dialog.
// Callbacks arrive on the main looper.
package com.facebook.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class InterstitialAd implements Ad {
    final Context context;
    final String placementId;
    InterstitialAdListener listener;
    boolean loaded;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public InterstitialAd(final Context context, final String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(final InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Loads an ad.
     */
    public void loadAd() {
        this.loaded = false;
        this.handler.post(new InterstitialLoadTask(this));
    }

    /**
     * Whether an ad is loaded and not shown yet.
     */
    public boolean isAdLoaded() {
        return this.loaded;
    }

    /**
     * Shows the loaded ad; a tap on it is a click and closes it.
     */
    public void show() {
        this.loaded = false;
        // A dialog here; the library shows interstitials in its InterstitialAdActivity.
        final Dialog dialog = new Dialog(this.context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        final InterstitialDialogListener dialogListener = new InterstitialDialogListener(this, dialog);
        final TextView creative = new TextView(this.context);
        creative.setText(this.placementId);
        creative.setOnClickListener(dialogListener);
        dialog.setContentView(creative);
        dialog.setOnShowListener(dialogListener);
        dialog.setOnDismissListener(dialogListener);
        dialog.show();
    }
}
