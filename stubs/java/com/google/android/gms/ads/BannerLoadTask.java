// Part of the Google Mobile Ads stand-in: delivers a banner load result.
package com.google.android.gms.ads;

import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

class BannerLoadTask implements Runnable {
    final AdView view;
    final AdListener listener;

    BannerLoadTask(AdView view, AdListener listener) {
        this.view = view;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (view.adUnitId.length() > 0) {
            DisplayMetrics metrics = view.getResources().getDisplayMetrics();
            int width = view.adSize.width == -1 ? ViewGroup.LayoutParams.MATCH_PARENT
                    : Math.round(view.adSize.width * metrics.density);
            TextView creative = new TextView(view.getContext());
            creative.setText(view.adUnitId);
            creative.setOnClickListener(new BannerClickListener(listener));
            view.removeAllViews();
            view.addView(creative, new FrameLayout.LayoutParams(width,
                    Math.round(view.adSize.height * metrics.density)));
            if (listener != null) {
                listener.onAdLoaded();
            }
        } else if (listener != null) {
            // 1: invalid request, as the real library answers a request without an ad unit id
            listener.onAdFailedToLoad(1);
        }
    }
}
