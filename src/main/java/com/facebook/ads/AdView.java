package com.facebook.ads;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.facebook.ads.a.AdController;
import com.facebook.ads.a.AdPlacementType;
import com.facebook.ads.a.AdViewFormat;

public class AdView extends RelativeLayout implements Ad {

    private static final AdPlacementType a;
    final AdSize c;
    final DisplayMetrics b;
    boolean k_2;
    View j_3;
    AdController e;
    View i;
    AdListener g;
    ImpressionListener h;
    private final String d;
    private volatile boolean f;

    static {
        a = AdPlacementType.ADS;
    }

    public AdView(final Context context, final String placementId, final AdSize adSize) {
        super(context);
        this.k_2 = false;
        // Interstitial size is rejected because this view only hosts banner-style ads.
        if (adSize == null || adSize == AdSize.INTERSTITIAL) {
            throw new IllegalArgumentException("adSize");
        }
        this.b = this.getContext().getResources().getDisplayMetrics();
        this.c = adSize;
        this.d = placementId;
        final AdViewFormat adFormat = com.facebook.ads.a.i.AdViewUtils.getFormat(adSize);
        (this.e = new AdController(context, this.d, adFormat, adSize, AdView.a, 1))
                .setListener(new AdViewControllerListener(this));
    }

    final void c() {
        final Animation animation = new AdViewAnimation(this);
        animation.setDuration(300L);
        animation.setFillAfter(true);
        animation.setAnimationListener(new AdViewAnimationListener(this));
        this.startAnimation(animation);
    }

    /**
     * The first call loads through e.loadAd(); later calls use e.loadNextAd() instead.
     */
    public void loadAd() {
        if (!this.f) {
            this.e.loadAd();
            this.f = true;
            return;
        }
        if (this.e != null) {
            this.e.loadNextAd();
        }
    }

    public void destroy() {
        if (this.e != null) {
            this.e.destroy();
        }
    }

    @Override
    protected void onConfigurationChanged(final Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Layout of the shown ad view is recomputed for the new configuration.
        if (this.i != null) {
            com.facebook.ads.a.i.AdViewUtils.layOutAdView(this.b, this.i, this.c);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(final int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (this.e != null) {
            // Visible resumes e; GONE pauses it; INVISIBLE changes nothing.
            if (visibility == 0) {
                this.e.resume();
                return;
            }
            if (visibility == View.GONE) {
                this.e.pause();
            }
        }
    }

    public void setAdListener(final AdListener g) {
        this.g = g;
    }

    @Deprecated
    public void setImpressionListener(final ImpressionListener h) {
        this.h = h;
    }
}
