/*
 * Translates interstitial loader events into statistics events and queue steps on the owning
 * InterstitialAd. A failure reports an event and starts the next queued loader. A success is
 * reported, then either the app's MediationListener is called reflectively or the ad is shown at
 * once. Finally the queue is cleared and the shared executor shut down.
 */
package com.ads.mediation;

import com.ads.mediation.sdk.api.AdProvider;
import com.ads.mediation.sdk.api.InterstitialListener;
import com.ads.mediation.sdk.stat.StatQueue;
import com.a.a.a.network.AdUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class InterstitialAdListener implements InterstitialListener {
	
	final InterstitialAd interstitialAd;
	
	InterstitialAdListener(InterstitialAd ad){
		interstitialAd = ad;
	}

    @Override
    public void onLoaded(AdProvider ad) {
    	String networkKey = "";
    	if (ad != null){
			networkKey = ad.getName();
		}
        AdUtils.logDebugWithTag(interstitialAd.activity, "Interstitial Ad is Loaded.");
        // Unlike the banner, success is reported on every loaded call, not only the first.
        StatQueue.reportEvent(interstitialAd.activity, "act_interstitialsuccess", interstitialAd.request, networkKey);
        if (interstitialAd.adListener != null) {
            AdUtils.logDebugWithTag(interstitialAd.activity, "MediationAdListener::onAdLoaded.");
            // 通过反射调用监听器的 onAdLoaded
            try {
                // If the method is missing or its call throws, the error is printed and destroy()
                // still runs.
                Method method = MediationListener.class.getDeclaredMethod("onAdLoaded");
                method.setAccessible(true);
                try {
                    method.invoke(interstitialAd.adListener);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        } else {
        	// Shows currentLoader, which is the loader that just reported success, because the
        	// next loader starts only after a failure.
        	interstitialAd.showAd(interstitialAd.activity);
        }
        interstitialAd.destroy();
    }

	@Override
	public void onFailed(AdProvider ad) {
    	String networkKey = "";
    	if (ad != null){
			networkKey = ad.getName();
		}
    	StatQueue.reportEvent(interstitialAd.activity, "act_interstitialfail", interstitialAd.request, networkKey);
		// When the queue is empty the waterfall ends here, with only a log line from
		// loadNextLoader.
		interstitialAd.loadNextLoader();
	}

	@Override
	public void onImpression(AdProvider ad) {
        AdUtils.logDebugWithTag(interstitialAd.activity, "Interstitial Ad is Loaded.");
    	String networkKey = "";
    	if (ad != null){
			networkKey = ad.getName();
		}
    	StatQueue.reportEvent(interstitialAd.activity, "act_interstitialshow", interstitialAd.request, networkKey);
	}

	@Override
	public void onClicked(AdProvider ad) {
    	String networkKey = "";
    	if (ad != null){
			networkKey = ad.getName();
		}
    	StatQueue.reportEvent(interstitialAd.activity, "act_interstitialclick", interstitialAd.request, networkKey);
	}

	@Override
	public void onClosed(AdProvider ad) {
        AdUtils.logDebugWithTag(interstitialAd.activity, "Interstitial Ad is Dismissed.");
    	
	}
}
