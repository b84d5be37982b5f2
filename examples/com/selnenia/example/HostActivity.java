package com.selnenia.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ads.mediation.AdRequest;
import com.ads.mediation.BannerAdView;
import com.ads.mediation.EmptyAdUnitException;
import com.ads.mediation.InterstitialAd;
import com.ads.mediation.MediationListener;
import com.ads.mediation.SdkInitializer;
import com.selnenia.adsdk.AdConfig;
import com.selnenia.adsdk.AdListener;
import com.selnenia.adsdk.AdSize;
import com.selnenia.adsdk.banner.PictureAdDialog;
import com.selnenia.adsdk.model.AdDetail;
import com.selnenia.adsdk.ui.AppWallActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The shortest host app: starts the SDK, shows a mediation banner and interstitial, a union
 * banner and picture ad, and opens the app wall from a button. Every callback is logged.
 */
public class HostActivity extends Activity {
    static final String LOG = "[host] ";
    /** Every callback line logged so far. */
    public static final List events = Collections.synchronizedList(new ArrayList());

    public BannerAdView mediationBanner;
    public InterstitialAd interstitial;
    public com.selnenia.adsdk.banner.BannerAdView unionBanner;
    public PictureAdDialog popup;
    public Button wallButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        setContentView(layout);

        // The mediation SDK: startup report and crash reporting.
        SdkInitializer.initialize(this);
        // The union SDK's hub, set up as UnionAdapter does: context, downloads, wall ads, activity.
        AdConfig.getInstance().init(this);
        AdConfig.getInstance().resumeDownloads();
        AdConfig.getInstance().loadWallAds();
        AdConfig.getInstance().setActivity(this);

        // Only the mediation views can throw here. If the banner's load throws, the interstitial
        // is never created.
        try {
            // A mediation banner over a unit whose first network fails.
            mediationBanner = new BannerAdView(this);
            mediationBanner.setAdListener(new MediationListener() {
                @Override
                public void onAdLoaded() {
                    log("mediation banner: onAdLoaded");
                    // Showing waits for the load callback, so there is an ad to show.
                    mediationBanner.showAd(HostActivity.this);
                }
            });
            layout.addView(mediationBanner);
            mediationBanner.loadAd(AdRequest.create("unit-waterfall"));

            // A mediation interstitial, shown by its listener once loaded.
            interstitial = new InterstitialAd(this);
            interstitial.setAdListener(new MediationListener() {
                @Override
                public void onAdLoaded() {
                    log("mediation interstitial: onAdLoaded");
                    interstitial.showAd(HostActivity.this);
                }
            });
            interstitial.loadAd(AdRequest.create("unit-facebook"));
        } catch (EmptyAdUnitException e) {
            log("empty ad unit: " + e);
        }

        // The union network's own banner: once its ads are loaded the listener shows them, and
        // they rotate on its timer.
        unionBanner = com.selnenia.adsdk.banner.BannerAdView.create(this, "union-pub-1",
                AdSize.DEFAULT.scaleFor(this, AdSize.DEFAULT));
        unionBanner.setAdListener(new LoggingListener("union banner") {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // showAd is also called right after the view is added, before any ad is loaded.
                // This call is the one made once ads are in.
                unionBanner.showAd();
            }
        });
        layout.addView(unionBanner);
        unionBanner.showAd();

        // The union picture (popup) ad, shown once it is loaded.
        com.selnenia.adsdk.AdRequest popupRequest = new com.selnenia.adsdk.AdRequest();
        popupRequest.setPub("union-popup-1");
        popup = PictureAdDialog.open(this, popupRequest);
        // The listener is set before loadAd, so a finished load is reported to it.
        popup.setAdListener(new LoggingListener("popup") {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                popup.show();
            }
        });
        popup.loadAd();

        // The app wall, behind a button.
        wallButton = new Button(this);
        wallButton.setText("More apps");
        wallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                log("opening the app wall");
                startActivity(new Intent(HostActivity.this, AppWallActivity.class));
            }
        });
        layout.addView(wallButton);
    }

    static void log(String line) {
        // events is a synchronized list. The runner iterates it under its lock while callbacks add
        // from here.
        events.add(line);
        System.out.println(LOG + line);
    }

    /** Logs every callback of a union ad view. */
    static class LoggingListener extends AdListener {
        final String name;

        LoggingListener(String name) {
            this.name = name;
        }

        @Override
        public void onAdLoaded() {
            log(name + ": onAdLoaded");
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            log(name + ": onAdFailedToLoad " + errorCode);
        }

        @Override
        public void onAdOpened() {
            log(name + ": onAdOpened");
        }

        @Override
        public void onAdPlay(Message msg) {
            log(name + ": onAdPlay " + describe(msg));
        }

        @Override
        public void onAdClicked(Message msg) {
            log(name + ": onAdClicked " + describe(msg));
        }

        /**
         * Expects an AdDetail under "data" in the message's bundle. Without it, getSerializable
         * gives null and the next line throws NullPointerException.
         */
        static String describe(Message msg) {
            AdDetail ad = (AdDetail) msg.getData().getSerializable("data");
            return "campaign " + ad.getCampaignId() + " " + ad.getImgUrl();
        }
    }
}
