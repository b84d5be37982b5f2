// Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdActivity): shows the interstitial
// full screen. Opening it is the "opened" event, a tap on the ad leaves the application and closes
// it, and closing it is the "closed" event.
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class AdActivity extends Activity implements View.OnClickListener {
    private InterstitialAd ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = InterstitialAd.showing;
        TextView creative = new TextView(this);
        creative.setText(ad.adUnitId);
        creative.setOnClickListener(this);
        setContentView(creative);
        ad.listener.onAdOpened();
    }

    @Override
    public void onClick(View view) {
        ad.listener.onAdLeftApplication();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ad.listener.onAdClosed();
    }
}
