// Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdView). Loading is plain: a non-empty
// ad unit id fills with a view showing the id, an empty one fails; the result reaches the listener
// set when loadAd was called, on the main looper. A tap on the ad opens it.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    AdSize adSize;
    String adUnitId;
    private AdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * An unset size or ad unit id throws in the library, not here.
     */
    public void loadAd(AdRequest request) {
        handler.post(new BannerLoadTask(this, listener));
    }
}
