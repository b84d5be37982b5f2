/*
 * Hosts a mediated banner inside a fixed-size FrameLayout and runs its waterfall of network
 * loaders. loadAd stamps the request with a fresh hash, hides the view and asks an AdManager from
 * AdManagerPool to prepare. BannerLoadCallback then fills loaderQueue with one BannerAdLoader per
 * ad item and starts the first. BannerAdListener advances the queue on each failure; on success it
 * attaches the ad view and either shows it or notifies the app. The package-private fields are the
 * state these helper classes read and write.
 */
package com.ads.mediation;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ads.mediation.sdk.api.AdEventListener;
import com.ads.mediation.sdk.api.AdProvider;
import com.dalrevex.ad.BannerAdLoader;
import com.dalrevex.ad.TaskExecutor;
import com.ads.mediation.config.AdException;
import com.ads.mediation.config.AdManager;
import com.ads.mediation.config.AdManagerPool;
import com.ads.mediation.config.LoadListener;
import com.a.a.a.network.AdUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

/**
 * Banner广告实现类： <br>
 * 目前不支持在XML中声明这个view，你应该实例化 BannerAdView 然后在程序中 加入到你的view hierachy中
 * <p>
 * Apps 可以在 {@link #setAdListener(MediationListener)} 中注册一个监听对象处理广告的生命周期。
 * <p>
 */
public class BannerAdView extends RelativeLayout {
    private static final String TAG = BannerAdView.class.getSimpleName();
    Activity activity;
    FrameLayout container;
    AdManager adHolder;
    AdRequest request;
    ArrayList adItems;
    private Context appContext;
    ViewGroup adView = null;
    boolean adLoaded = false;
    MediationListener adListener;
    AdEventListener adEventListener = new BannerAdListener(this);
    /**
     * FIFO of pending loaders, in the order the ad items were returned. The load callback empties
     * it before refilling, and destroy empties it too.
     */
    Queue loaderQueue = new LinkedList();
    private BannerAdLoader currentLoader;
    AdProvider loadedAd;
    private LoadListener requestListener = new BannerLoadCallback(this);

    public BannerAdView(Activity activity) {
        super(activity.getApplicationContext());
        this.activity = activity;
        appContext = activity.getApplicationContext();
        container = new FrameLayout(activity);
        container.setFocusable(false);

        AdFormat adFormat = AdFormat.forActivity(AdFormat.DEFAULT, activity);
        int width = adFormat.getWidth(activity.getApplicationContext());
        int height = adFormat.getHeight(activity.getApplicationContext());

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);

        addView(container, params);
    }

    /**
     * Starts the loader at the head of the queue. With an empty queue nothing happens and no
     * listener is told.
     */
    final void loadNextLoader() {
        if (!loaderQueue.isEmpty()) {
            currentLoader = (BannerAdLoader) loaderQueue.poll();
            currentLoader.loadAd();
        }
    }

    /**
     * 释放当前BannerAdView使用的资源
     */
    public void destroy() {
        TaskExecutor.getInstance().shutdown();
        loaderQueue.clear();
    }

    /**
     * 显示一个广告
     */
    public synchronized void showAd(Context context) {
		new Handler().post(new ShowAdTask(this));
    }

    /**
     * 发出一个广告请求,加载一个新的广告到当前BannerAdView
     */
    public synchronized void loadAd(AdRequest request) {
        this.request = request;

        // 由本地标识、设备标识和当前时间生成请求标识
        String requestHash = AdUtils.getLocalUid(appContext) + AdUtils.getUuid(appContext)
                + String.valueOf(AdUtils.currentTimeMillis());
        AdUtils.logDebugWithTag(TAG, "=== the debug request id ==" + requestHash);
        // The time part makes each call's hash differ even for the same ad unit. The result
        // replaces any earlier hash on this request.
        this.request.setRequestHash(AdUtils.md5(requestHash));

        // Stays hidden until ShowAdTask makes it visible after a successful load.
        hideAd(appContext);
        try {
            adHolder = AdManagerPool.getManager(activity, this.request, requestListener);
            adHolder.initWithPublisher(this.request);
        } catch (AdException e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏BannerAdView广告.
     */
    public synchronized void hideAd(Context context) {
        setVisibility(INVISIBLE);
    }

    /**
     * 设置 {@link MediationListener}，处理广告的生命周期
     */
    public void setAdListener(MediationListener listener) {
        adListener = listener;
    }
}
