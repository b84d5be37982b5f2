// Part of the Facebook Audience Network stand-in (com.facebook.ads.a.i.j): ad view layout helpers.
package com.facebook.ads.a.i;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.a.f_2;

public class j {
    /**
     * The format of a banner size.
     */
    public static f_2 a(final AdSize adSize) {
        return f_2.BANNER;
    }

    /**
     * Lays the ad view out at the size in pixels, centred in the AdView.
     */
    public static void a(final DisplayMetrics metrics, final View view, final AdSize adSize) {
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                Math.round(adSize.getWidth() * metrics.density),
                Math.round(adSize.getHeight() * metrics.density));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        view.setLayoutParams(params);
    }
}
