/*
 * Receives load, failure, impression and click events from each banner loader and turns them into
 * statistics events and view changes on the owning BannerAdView. A failure reports an event and
 * starts the next queued loader, so networks are tried one after another until one loads. On
 * success the loaded view is attached once. Then either the app's MediationListener is told
 * through reflection or the banner is shown directly. Finally the loader queue is cleared and the
 * shared executor shut down.
 */
package com.ads.mediation;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ads.mediation.sdk.api.AdProvider;
import com.ads.mediation.sdk.api.BannerListener;
import com.ads.mediation.sdk.stat.StatQueue;
import com.a.a.a.network.AdUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class BannerAdListener implements BannerListener {

	final BannerAdView bannerView;
	
	BannerAdListener(BannerAdView bannerAdView) {
		bannerView = bannerAdView;
	}
	
    @Override
    public void onLoaded(AdProvider ad) {
    	String networkKey = "";
    	if (ad != null){
			networkKey = ad.getName();
		}
        AdUtils.logDebugWithTag(bannerView.activity, "Ad is Loaded.");
        bannerView.adLoaded = true;
        // Only the first successful ad is attached: once adView is set, later successes skip this
        // block and keep the existing view.
        if (bannerView.adView == null) {
            bannerView.loadedAd = ad;
        	StatQueue.reportEvent(bannerView.activity, "act_bannersuccess", bannerView.request, networkKey);
            bannerView.adView = ad.getView();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            bannerView.container.addView(bannerView.adView, params);
        }
        if (bannerView.adListener != null) {
            AdUtils.logDebugWithTag(bannerView.activity, "MediationAdListener::onAdLoaded.");
            // 通过反射调用监听器的 onAdLoaded
            try {
                // Looked up reflectively. If the method cannot be found or its call throws, the
                // error is printed and onLoaded still goes on to destroy().
                Method method = MediationListener.class.getDeclaredMethod("onAdLoaded");
                method.setAccessible(true);
                try {
                    method.invoke(bannerView.adListener);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        } else {
        	// With no app listener, the ad is made visible right away through ShowAdTask.
        	bannerView.showAd(bannerView.activity);
        }
		bannerView.destroy();
    }

	@Override
	public void onFailed(AdProvider ad) {
    	String networkKey = "";
    	if (ad != null){
			networkKey = ad.getName();
		}
    	StatQueue.reportEvent(bannerView.activity, "act_bannerfail", bannerView.request, networkKey);
		bannerView.loadNextLoader();
	}

	@Override
	public void onImpression(AdProvider ad) {
    	String networkKey = "";
    	if (ad != null){
			networkKey = ad.getName();
		}
    	StatQueue.reportEvent(bannerView.activity, "act_bannershow", bannerView.request, networkKey);
	}

	@Override
	public void onClicked(AdProvider ad) {
    	String networkKey = "";
    	if (ad != null){
			networkKey = ad.getName();
		}
    	StatQueue.reportEvent(bannerView.activity, "act_bannerclick", bannerView.request, networkKey);
	}

	@Override
	public void onClosed(AdProvider ad) {
	}
}
