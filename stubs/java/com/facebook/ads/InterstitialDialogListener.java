// Part of the Facebook Audience Network stand-in: the shown interstitial's display, click and
// dismiss events.
package com.facebook.ads;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

class InterstitialDialogListener implements View.OnClickListener, DialogInterface.OnShowListener,
        DialogInterface.OnDismissListener {
    final InterstitialAd ad;
    final Dialog dialog;

    InterstitialDialogListener(final InterstitialAd ad, final Dialog dialog) {
        this.ad = ad;
        this.dialog = dialog;
    }

    @Override
    public void onShow(final DialogInterface dialogInterface) {
        this.ad.listener.onInterstitialDisplayed(this.ad);
    }

    @Override
    public void onClick(final View view) {
        this.ad.listener.onAdClicked(this.ad);
        this.dialog.dismiss();
    }

    @Override
    public void onDismiss(final DialogInterface dialogInterface) {
        this.ad.listener.onInterstitialDismissed(this.ad);
    }
}
