/*
 * Loads a full-screen mediated ad by trying one network loader after another. loadAd stamps the
 * request with a fresh hash and asks an AdManager from AdManagerPool to prepare.
 * InterstitialLoadCallback then queues one InterstitialAdLoader per ad item and starts the first.
 * InterstitialAdListener moves to the next loader on each failure.
 */
package com.ads.mediation;

import android.app.Activity;
import android.content.Context;

import com.ads.mediation.sdk.api.AdEventListener;
import com.dalrevex.ad.InterstitialAdLoader;
import com.dalrevex.ad.TaskExecutor;
import com.ads.mediation.config.AdException;
import com.ads.mediation.config.AdManager;
import com.ads.mediation.config.AdManagerPool;
import com.ads.mediation.config.LoadListener;
import com.a.a.a.network.AdUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

public class InterstitialAd {
	private static final String TAG = InterstitialAd.class.getSimpleName();

	Activity activity;
	AdManager adHolder;
	AdRequest request;
	ArrayList adItems;
	MediationListener adListener;
	AdEventListener loaderListener = new InterstitialAdListener(this);
	Queue loaderQueue = new LinkedList();
	private InterstitialAdLoader currentLoader;
	private Context appContext;
    private LoadListener requestListener = new InterstitialLoadCallback(this);
	
	public InterstitialAd(Activity activity){
		this.activity = activity;
		appContext = activity.getApplicationContext();
	}

	final void loadNextLoader() {
		if (!loaderQueue.isEmpty()) {
			// currentLoader keeps the last loader started, which is the one showAd later displays.
			currentLoader = (InterstitialAdLoader)loaderQueue.poll();
			currentLoader.loadAd();
		}else{
			AdUtils.logDebugWithTag(TAG, "No Loader in List");
		}
	}

	public void destroy() {
		TaskExecutor.getInstance().shutdown();
		loaderQueue.clear();
	}

	/**
	 * Precondition: at least one loader must have been started, otherwise currentLoader is still
	 * null.
	 */
	public void showAd(Context context) {
		currentLoader.show();
	}

    public synchronized void loadAd(AdRequest request) {
    	
        this.request = request;
        // 由本地标识、设备标识和当前时间生成请求标识
        String requestHash = AdUtils.getLocalUid(appContext) + AdUtils.getUuid(appContext)
                + String.valueOf(AdUtils.currentTimeMillis());
        AdUtils.logDebugWithTag(TAG, "=== the debug request id ==" + requestHash);
        // The time part makes each call's hash differ. The result replaces any earlier hash on the
        // same request object.
        this.request.setRequestHash(AdUtils.md5(requestHash));

        try {
            adHolder = AdManagerPool.getManager(activity, this.request, requestListener);
            adHolder.initWithPublisher(this.request);
        } catch (AdException e) {
            e.printStackTrace();
        }
	}

    /**
     * 设置 {@link MediationListener}，处理广告的生命周期
     */
    public void setAdListener(MediationListener listener) {
        adListener = listener;
    }
}
