// Part of the Facebook Audience Network stand-in: ad view layout helpers.
package com.facebook.ads.a.i;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.a.AdViewFormat;

public class AdViewUtils {
    /**
     * The format of a banner size.
     */
    public static AdViewFormat getFormat(final AdSize adSize) {
        return AdViewFormat.BANNER;
    }

    /**
     * Lays the ad view out at the size in pixels, centred in the AdView.
     */
    public static void layOutAdView(final DisplayMetrics metrics, final View view, final AdSize adSize) {
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                Math.round(adSize.getWidth() * metrics.density),
                Math.round(adSize.getHeight() * metrics.density));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        view.setLayoutParams(params);
    }
}
