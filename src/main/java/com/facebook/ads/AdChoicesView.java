/*
 * Shows a native ad's AdChoices icon next to an "AdChoices" text label that starts collapsed and
 * is revealed by widening the view. The constructor sizes the view to the icon plus a 4 dp by 2 dp
 * border, loads the icon into a left-aligned ImageView through NativeAd.downloadAndDisplayImage,
 * and attaches an AdChoicesTouchListener. expand() measures the label text and starts an
 * AdChoicesAnimation from the current width to the wider one, with an AdChoicesAnimationListener
 * given both widths.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AdChoicesView extends RelativeLayout {

    final Context a;
    final NativeAd nativeAd;
    private final DisplayMetrics c;
    boolean expanded;
    TextView label;

    public AdChoicesView(final Context context, final NativeAd ad) {
        super(context);
        this.expanded = false;
        this.a = context;
        this.nativeAd = ad;
        this.c = this.a.getResources().getDisplayMetrics();
        final NativeAd.Image icon = ad.getAdChoicesIcon();
        // Sizes are in dp scaled by density; for example, a 16x16 icon at density 2 gives a 40x36
        // px view.
        this.setLayoutParams(new LayoutParams(Math.round((icon.getWidth() + 4) * this.c.density),
                Math.round((icon.getHeight() + 2) * this.c.density)));
        this.setOnTouchListener(new AdChoicesTouchListener(this));
        final ImageView imageView = new ImageView(this.a);
        this.addView(imageView);
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Math.round(icon
                .getWidth() * this.c.density), Math.round(icon.getHeight() * this.c.density));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // Margins of 4 dp on the left and 2 dp elsewhere place the icon inside the extra border.
        layoutParams.setMargins(Math.round(4.0f * this.c.density),
                Math.round(2.0f * this.c.density), Math.round(2.0f * this.c.density),
                Math.round(2.0f * this.c.density));
        imageView.setLayoutParams(layoutParams);
        NativeAd.downloadAndDisplayImage(icon, imageView);
        this.label = new TextView(this.a);
        this.addView(this.label);
        // Width 0 keeps the label collapsed until expand() animates the view wider.
        final RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(0,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, imageView.getId());
        layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        this.label.setLayoutParams(layoutParams2);
        this.label.setSingleLine();
        this.label.setText("AdChoices");
        this.label.setTextSize(10.0f);
        this.label.setTextColor(-4341303);
        this.expanded = false;
    }

    final void expand() {
        final Paint paint = new Paint();
        paint.setTextSize(this.label.getTextSize());
        // The label's text size is already in pixels, so the measurement is in pixels. For
        // example, 50 px of text at density 2 adds 58 px, taking a 40 px view to 98 px.
        final int labelWidth = Math.round(4.0f * this.c.density + paint.measureText("AdChoices"));
        final int width = this.getWidth();
        final int expandedWidth = width + labelWidth;
        // The view is marked expanded before the 300 ms animation starts.
        this.expanded = true;
        final Animation animation = new AdChoicesAnimation(this, width, expandedWidth);
        animation.setAnimationListener(new AdChoicesAnimationListener(this, expandedWidth, width));
        animation.setDuration(300L);
        // setFillAfter keeps the end state once the animation finishes.
        animation.setFillAfter(true);
        this.startAnimation(animation);
    }
}
