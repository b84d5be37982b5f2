/*
 * Banner ad view that hands loading to an AdController built from a placement id and a size, and
 * passes window visibility and configuration changes on to that controller. The constructor
 * rejects a null or INTERSTITIAL size, derives the view format from the size through
 * AdViewUtils.getFormat, and registers an AdViewControllerListener on the controller. Callers call
 * loadAd to fetch ads and destroy when done. When adContentView is non-null, it is laid out again
 * for the size on every configuration change.
 */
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

    private static final AdPlacementType PLACEMENT_TYPE;
    final AdSize adSize;
    final DisplayMetrics displayMetrics;
    boolean k_2;
    View j_3;
    AdController adController;
    View adContentView;
    AdListener adListener;
    ImpressionListener impressionListener;
    private final String placementId;
    /**
     * Marked volatile, so a load started on one thread is seen by the next loadAd call on another.
     */
    private volatile boolean loadStarted;

    static {
        PLACEMENT_TYPE = AdPlacementType.ADS;
    }

    public AdView(final Context context, final String placementId, final AdSize adSize) {
        super(context);
        this.k_2 = false;
        if (adSize == null || adSize == AdSize.INTERSTITIAL) {
            throw new IllegalArgumentException("adSize");
        }
        this.displayMetrics = this.getContext().getResources().getDisplayMetrics();
        this.adSize = adSize;
        this.placementId = placementId;
        final AdViewFormat adFormat = com.facebook.ads.a.i.AdViewUtils.getFormat(adSize);
        (this.adController = new AdController(context, this.placementId, adFormat, adSize,
                AdView.PLACEMENT_TYPE, 1)).setListener(new AdViewControllerListener(this));
    }

    /**
     * Starts a 300 ms AdViewAnimation on this view that keeps its end state, with an
     * AdViewAnimationListener attached.
     */
    final void c() {
        final Animation animation = new AdViewAnimation(this);
        animation.setDuration(300L);
        animation.setFillAfter(true);
        animation.setAnimationListener(new AdViewAnimationListener(this));
        this.startAnimation(animation);
    }

    /**
     * The first call loads through adController.loadAd(); later calls use adController.loadNextAd()
     * instead.
     */
    public void loadAd() {
        // This branch skips the null check because the constructor always assigns adController.
        if (!this.loadStarted) {
            this.adController.loadAd();
            this.loadStarted = true;
            return;
        }
        if (this.adController != null) {
            this.adController.loadNextAd();
        }
    }

    public void destroy() {
        if (this.adController != null) {
            this.adController.destroy();
        }
    }

    @Override
    protected void onConfigurationChanged(final Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (this.adContentView != null) {
            // Uses the display metrics read in the constructor to size the content view for
            // adSize.
            com.facebook.ads.a.i.AdViewUtils.layOutAdView(this.displayMetrics, this.adContentView,
                    this.adSize);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(final int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (this.adController != null) {
            // Visible resumes the controller; GONE pauses it; INVISIBLE changes nothing.
            if (visibility == View.VISIBLE) {
                this.adController.resume();
                return;
            }
            if (visibility == View.GONE) {
                this.adController.pause();
            }
        }
    }

    public void setAdListener(final AdListener adListener) {
        this.adListener = adListener;
    }

    @Deprecated
    public void setImpressionListener(final ImpressionListener impressionListener) {
        this.impressionListener = impressionListener;
    }
}
