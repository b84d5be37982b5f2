// Part of the Facebook Audience Network stand-in (com.facebook.ads.a.i): the ad controller behind
// an AdView. Loading is plain: a non-empty placement id fills with a view showing the id, an empty
// one fails with "No Fill"; results arrive on the main looper. A tap on the ad is a click.
package com.facebook.ads.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;

public class i_2 implements Runnable, View.OnClickListener {
    private final Context context;
    private final String placementId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdControllerListener listener;

    public i_2(final Context context, final String placementId, final f_2 format, final AdSize adSize,
            final d_2 type, final int count) {
        this.context = context;
        this.placementId = placementId;
    }

    public void a(final AdControllerListener listener) {
        this.listener = listener;
    }

    /**
     * Loads an ad.
     */
    public void b() {
        this.handler.post(this);
    }

    /**
     * Loads the next ad.
     */
    public void g() {
        this.handler.post(this);
    }

    /**
     * Destroys: drops a result not delivered yet.
     */
    public void h() {
        this.handler.removeCallbacks(this);
    }

    /**
     * Resume; the stand-in has no refresh timer to restart.
     */
    public void f() {
    }

    /**
     * Pause; the stand-in has no refresh timer to stop.
     */
    public void e() {
    }

    @Override
    public void run() {
        if (this.placementId.length() > 0) {
            final TextView creative = new TextView(this.context);
            creative.setText(this.placementId);
            creative.setOnClickListener(this);
            this.listener.a(creative);
            this.listener.c();
        } else {
            this.listener.a(AdError.NO_FILL);
        }
    }

    @Override
    public void onClick(final View view) {
        this.listener.b();
    }
}
