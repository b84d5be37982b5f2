// Part of the Google Mobile Ads stand-in: a tap on a banner opens the ad.
package com.google.android.gms.ads;

import android.view.View;

class BannerClickListener implements View.OnClickListener {
    final AdListener listener;

    BannerClickListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onAdOpened();
        }
    }
}
