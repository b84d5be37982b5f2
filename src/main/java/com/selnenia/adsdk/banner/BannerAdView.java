/*
 * Shows image ads from the local cache in an ImageView stacked over a loading placeholder, rotates
 * through them on a timer, and reports each show and click. refresh stops any running work, then
 * either reads the cache on a worker thread or sends an AdRequester request. A successful request
 * registers a connectivity receiver; when the network is up, the config is loaded and several
 * AdLoader threads start, each reporting progress to onCountLoaded, which re-queries the cache and
 * starts the reader. The reader fills adList and posts loadedRunnable to the handler; showAd then
 * starts a Timer whose MarqueeTask sets currentAd and posts displayAd back to the handler. adList,
 * cursor, currentAd and marqueeIndex are shared by the UI, timer, loader and reader threads, and
 * every AdListener callback is made through reflection.
 */
package com.selnenia.adsdk.banner;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selnenia.adsdk.AdListener;
import com.selnenia.adsdk.AdRequest;
import com.selnenia.adsdk.AdSize;
import com.selnenia.adsdk.AdUtils;
import com.selnenia.adsdk.config.AdConfig;
import com.selnenia.adsdk.config.AdException;
import com.selnenia.adsdk.config.AdRequester;
import com.selnenia.adsdk.config.ConfigKey;
import com.selnenia.adsdk.banner.widget.GifDrawable;
import com.selnenia.adsdk.banner.widget.LoadingView;
import com.selnenia.adsdk.fetch.AdCache;
import com.selnenia.adsdk.fetch.AdLoader;
import com.selnenia.adsdk.model.AdDetail;
import com.selnenia.adsdk.stats.StatManager;
import com.selnenia.adsdk.utils.DownloadStarter;
import com.selnenia.adsdk.utils.FileNameUtils;
import com.selnenia.adsdk.utils.NetworkStateReceiver;
import com.selnenia.adsdk.utils.NetworkUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

public class BannerAdView extends RelativeLayout implements View.OnClickListener {
    static final String TAG = BannerAdView.class.getSimpleName();
    protected Context context;
    protected AdListener adListener;
    protected AdLoader adLoaderThread;
    protected AdRequest adRequest;
    protected NetworkStateReceiver networkReceiver;
    protected Intent networkIntent;
    protected AdRequester adRequester;
    /**
     * One size sets both the width and the height of the square child views in initViews.
     */
    protected AdSize sizeConfig = AdSize.DEFAULT;
    protected ImageView imageView;
    protected LoadingView placeholderView;
    /**
     * Ads in display order for MarqueeTask; the reader replaces the whole list with a copy of
     * pendingAdList rather than editing it in place.
     */
    protected ArrayList adList = new ArrayList();
    /**
     * Filled row by row by CacheReadRunnable, then cloned into adList and emptied.
     */
    protected ArrayList pendingAdList = new ArrayList();
    protected AdDetail currentAd;
    /**
     * Latest cache query; hasCachedAds and onCountLoaded set it, and CacheReadRunnable closes it
     * and sets it to null after a full read.
     */
    protected Cursor cursor;
    /**
     * Null means no rotation is running: startMarquee only builds a timer then, and
     * LoadedAdRunnable returns early while one exists.
     */
    protected Timer marqueeTimer = null;
    protected MarqueeTask marqueeTask;
    /**
     * Position in adList for the next tick; cancelTasks puts it back to 0 when it stops a timer.
     */
    protected int marqueeIndex = 0;
    /**
     * An unstarted thread rather than null, so isAlive in cancelTasks and the synchronized block
     * in startLoadThread work before any read has begun.
     */
    protected Thread loadThread = new Thread();
    /**
     * Sum of progress from the current round of loaders, compared with adQuantity in onCountLoaded
     * and reset to 0 by loadConfigAndAds.
     */
    protected int loadedCount = 0;
    protected int adQuantity = 0;
    /**
     * Bound to the Looper of the thread that builds the view; view updates and listener calls from
     * the timer and reader threads are posted here.
     */
    protected Handler handler = new Handler();
    protected SimpleDateFormat dateFormat = new SimpleDateFormat(
            "MM/dd/yyyy' 'HH:mm:ss:S");

    /**
     * showTag and clickTag are overwritten per ad in displayAd and onClick before being sent as
     * the event action.
     */
    protected String showTag = "tab_bannershow";
    protected String clickTag = "tab_bannerclick";

    /**
     * One instance of each runnable is reused for every post and every reader thread.
     */
    protected Runnable loadedRunnable = new LoadedAdRunnable(this);
    protected Runnable cacheReadRunnable = new CacheReadRunnable(this);

    public BannerAdView(Context context, AdRequest adRequest, AdSize size) {
	super(context);
	this.adRequest = adRequest;
	this.context = context;
	this.sizeConfig = size;
    }

    /**
     * Builds a request with only the publisher set; nothing loads until showAd or refresh is
     * called.
     */
    public static BannerAdView create(final Context context, final String pub,
	    final AdSize size) {
	AdRequest adRequest = new AdRequest();
	adRequest.setPub(pub);
	return new BannerAdView(context, adRequest, size);
    }

    /**
     * Material type 2 is reported with the banner ref and any other number with the interstitial
     * ref; a non-numeric type makes Integer.valueOf throw. Nothing is sent while the network is
     * unavailable, and an encoding failure is only printed.
     */
    private void sendAdEvent(AdDetail ad, String ev_type) {
	if (ad != null) {
	    int adType = Integer.valueOf(ad.getMatType());
	    String refine = 2 == adType ? "sdk_banner"
		    : "sdk_interstitialAd";
	    HashMap evmap = new HashMap();
	    evmap.put("action", ev_type);
	    evmap.put("ref", refine);
	    evmap.put("campaign_id", ad.getCampaignId());
	    evmap.put("imprkey", ad.getImprKey());
	    evmap.put("times", String.valueOf(ad.nextViewCount()));
	    evmap.put("pub", adRequest.getPub());
	    if (NetworkUtils.isNetworkAvailable(context)) {
		try {
		    StatManager.reportWithMap(context, 5, 0, "6Jj4zw3i4Cw",
			    evmap);
		} catch (UnsupportedEncodingException e) {
		    e.printStackTrace();
		}
	    }
	}
    }

    /**
     * The first call builds the child views. With no ads in memory it starts a load whose
     * completion comes back through loadedRunnable; otherwise it tells the listener the ad opened
     * and starts rotation, which adds nothing if a timer already runs.
     */
    public void showAd() {
	if (imageView == null) {
	    initViews();
	}
	if (adList != null && adList.size() == 0) {
	    refresh();
	} else {
	    notifyAdOpened();
	    startMarquee();
	}

	imageView.setVisibility(View.VISIBLE);
	placeholderView.setVisibility(View.GONE);
    }

    /**
     * Codes used in this package: 1 when the request or config fails, 2 when the network is
     * unavailable. Reflection failures are printed, not thrown.
     */
    protected void notifyAdFailed(int val) {
	if (adListener != null) {
	    AdUtils.log(TAG, "Ad is Failed.");
	    try {
		Method method = AdListener.class.getDeclaredMethod(
			"onAdFailedToLoad", int.class);
		method.setAccessible(true);
		try {
		    method.invoke(adListener, val);
		} catch (IllegalAccessException e) {
		    e.printStackTrace();
		} catch (InvocationTargetException e) {
		    e.printStackTrace();
		}
	    } catch (NoSuchMethodException e) {
		e.printStackTrace();
	    }
	}
    }

    protected void notifyAdPlay(Message msg) {
	if (adListener != null) {
	    try {
		Method method = AdListener.class.getDeclaredMethod(
			"onAdPlay", Message.class);
		method.setAccessible(true);
		try {
		    method.invoke(adListener, msg);
		} catch (IllegalAccessException e) {
		    e.printStackTrace();
		} catch (InvocationTargetException e) {
		    e.printStackTrace();
		}
	    } catch (NoSuchMethodException e) {
		e.printStackTrace();
	    }
	}
    }

    public void updateRequest(AdRequest request) {
	this.adRequest = request;

	this.refresh();
    }

    /**
     * The file name is derived from the ad URL, so the image must already be cached by the reader.
     * On API levels above 10, a URL ending in gif plays through GifDrawable; otherwise the decoded
     * bitmap is set, and BitmapFactory gives null when the file cannot be read, which leaves the
     * image empty.
     */
    protected void displayAd(AdDetail ad) {
	String fname = FileNameUtils.toFileName(ad.getImgUrl());
	String imgPath = AdUtils.getFilePath(context, fname);
	Bitmap retBit = BitmapFactory.decodeFile(imgPath);

	if (ad.getImgUrl().endsWith("gif") && Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
	    AdUtils.log(TAG, "It is A Gif Ad");
	    FileInputStream fis = null;
	    try {
		fis = new FileInputStream(imgPath);

		GifDrawable gifFromStream = new GifDrawable(fis);
		imageView.setImageDrawable(gifFromStream);
		placeholderView.setVisibility(GONE);

	    } catch (FileNotFoundException e) {
		e.printStackTrace();
	    } catch (IOException e) {
		e.printStackTrace();
	    } finally {
		// the gif is decoded whole, so its file is closed either way
		try {
		    if (fis != null) {
			fis.close();
		    }
		} catch (IOException e) {
		    e.printStackTrace();
		}
	    }
	} else {
	    imageView.setImageBitmap(retBit);
	    imageView.setVisibility(View.VISIBLE);
	    placeholderView.setVisibility(View.GONE);
	}

	// Type 2 counts as a banner show, anything else as a popup show.
	if (2 == Integer.valueOf(ad.getMatType())) {
	    showTag = "tab_bannershow";
	} else {
	    showTag = "tab_popup";
	}
	sendAdEvent(ad, showTag);

	// The listener gets the ad under the key data in the message bundle.
	Message msg = new Message();
	Bundle data = new Bundle();
	data.putSerializable("data", ad);
	msg.setData(data);
	notifyAdPlay(msg);
    }

    /**
     * Stops rotation and loading and clears both views but keeps adList, so a later showAd starts
     * a new timer over the same ads.
     */
    public void reset() {
	cancelTasks();
	if (imageView != null) {
	    imageView.setImageDrawable(null);
	    imageView.setVisibility(View.GONE);
	}
	if (placeholderView != null) {
	    placeholderView.reset();
	    placeholderView.setVisibility(View.GONE);
	}
    }

    /**
     * Progress from every AdLoader adds to one running total; the cache is read once at the first
     * ad and again when all expected ads have arrived, e.g. with 5 expected, at totals 1 and 5.
     * The loaders call in from their own threads, so one call at a time sees each total.
     */
    protected synchronized void onCountLoaded(int count) {
	loadedCount = loadedCount + count;

	if (cursor != null) {
	    cursor.close();
	}
	cursor = AdCache.getInstance(context).queryAds(adRequest);

	if (1 == loadedCount || (adQuantity == loadedCount)) {
	    startLoadThread();
	}
    }

    protected void notifyAdClicked(Message msg) {
	if (adListener != null) {
	    try {
		Method method = AdListener.class.getDeclaredMethod(
			"onAdClicked", Message.class);
		method.setAccessible(true);
		try {
		    method.invoke(adListener, msg);
		} catch (IllegalAccessException e) {
		    e.printStackTrace();
		} catch (InvocationTargetException e) {
		    e.printStackTrace();
		}
	    } catch (NoSuchMethodException e) {
		e.printStackTrace();
	    }
	}
    }

    /**
     * Interrupting only sets each thread's interrupt flag; the reader and AdLoader code decide
     * whether to stop.
     */
    public void cancelTasks() {
	if (marqueeTimer != null) {
	    marqueeIndex = 0;
	    marqueeTimer.cancel();
	    marqueeTimer = null;
	}

	if (marqueeTask != null) {
	    marqueeTask.cancel();
	}

	if (loadThread.isAlive()) {
	    loadThread.interrupt();
	}

	if (adLoaderThread != null && adLoaderThread.isAlive()) {
	    adLoaderThread.interrupt();
	}
    }

    /**
     * hasCachedAds also stores the cursor that the new reader thread will walk.
     */
    public void refresh() {
	cancelTasks();
	if (hasCachedAds()) {
	    startLoadThread();
	} else {
	    requestAds();
	}
    }

    /**
     * A Thread can start only once, so each call makes a new one over the shared
     * cacheReadRunnable; the reads then queue on the banner's lock.
     */
    protected void startLoadThread() {
	synchronized (loadThread) {
	    loadThread = new Thread(cacheReadRunnable);
	    loadThread.start();
	}
    }

    protected void startMarquee() {
	if (marqueeTimer == null) {
	    marqueeTimer = new Timer();

	    AdConfig config = AdConfig.getInstance();
	    // Rotation period in milliseconds from config, 10000 when unset; a value that is not an
	    // integer makes Integer.valueOf throw.
	    long frequency = Integer.valueOf(config.getString(
		    ConfigKey.REFRESH_FREQUENCY_LIMIT, "10000"));
	    // First tick after 100 ms, then once per period, e.g. at 0.1 s, 10.1 s and 20.1 s with the
	    // default.
	    marqueeTimer.schedule(new MarqueeTask(this), 100, frequency);
	}
    }

    protected void notifyAdOpened() {
	if (adListener != null) {
	    try {
		Method method = AdListener.class
			.getDeclaredMethod("onAdOpened");
		method.setAccessible(true);
		try {
		    method.invoke(adListener);
		} catch (IllegalAccessException e) {
		    e.printStackTrace();
		} catch (InvocationTargetException e) {
		    e.printStackTrace();
		}
	    } catch (NoSuchMethodException e) {
		e.printStackTrace();
	    }
	}
    }

    /**
     * The callback registers the connectivity receiver only on success; either exception thrown by
     * request is reported as failure code 1.
     */
    protected void requestAds() {
	adRequester = AdRequester.getInstance(context);
	NetworkRegisterCallback listener = new NetworkRegisterCallback(this);
	adRequester.setListener(listener);

	try {
	    adRequester.request(adRequest);
	} catch (MalformedURLException e) {
	    e.printStackTrace();
	    notifyAdFailed(1);
	} catch (AdException e) {
	    e.printStackTrace();
	    notifyAdFailed(1);
	}
    }

    /**
     * Resetting loadedCount before the loaders start makes the totals in onCountLoaded count only
     * this round. Without a ready config, the listener gets code 1 and the exception goes on to
     * the caller.
     */
    protected void loadConfigAndAds() throws Exception {
	AdConfig config = AdConfig.getInstance();
	config.init(AdRequester.getInstance(context));

	if (config.isReady()) {
	    adQuantity = Integer.valueOf(AdConfig.getInstance().getString(
		    ConfigKey.ADS_QUANTITY, "5"));

	    loadedCount = 0;
	    for (int i = 0; i < adQuantity; i++) {
		AdLoader loader = new AdLoader(context, adRequest);
		loader.setListener(new LoadCountListener(this));
		loader.start();
	    }

	} else {
	    notifyAdFailed(1);
	    throw new Exception("No configuration...");
	}
    }

    protected void registerNetworkListener() {
	// One receiver at a time: one left by an earlier request is replaced.
	unregisterNetworkListener();
	networkReceiver = new NetworkStateReceiver();
	networkReceiver.setListener(new NetworkStateListener(this));

	IntentFilter filter = new IntentFilter();
	filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
	// networkReceiver stays set while it is registered; the returned intent is only a sticky
	// broadcast, if any.
	networkIntent = context.registerReceiver(networkReceiver, filter);
    }

    /**
     * Stops watching connectivity; nothing happens when no receiver is registered.
     */
    void unregisterNetworkListener() {
	if (networkReceiver != null) {
	    // Clearing the fields lets a second call skip unregisterReceiver, which throws for a
	    // receiver that is not registered. Such a call can come from onDetachedFromWindow after
	    // NetworkStateListener has already unregistered.
	    context.unregisterReceiver(networkReceiver);
	    networkReceiver = null;
	    networkIntent = null;
	}
    }

    /**
     * Both children get the same square, centred params, and the placeholder is added last so it
     * is drawn above the image; both send clicks to onClick.
     */
    protected void initViews() {
	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
		sizeConfig.getSizeInPixels(context), sizeConfig.getSizeInPixels(context));
	params.addRule(RelativeLayout.CENTER_IN_PARENT);

	imageView = new ImageView(context);
	placeholderView = new LoadingView(context);
	imageView.setOnClickListener(this);
	placeholderView.setOnClickListener(this);

	addView(imageView, params);
	addView(placeholderView, params);
    }

    /**
     * Any non-null cursor counts, even one with no rows; the reader then finds no first row and
     * posts nothing.
     */
    protected boolean hasCachedAds() {
	cursor = AdCache.getInstance(context).queryAds(adRequest);
	if (cursor == null) {
	    return false;
	} else {
	    return true;
	}
    }

    /**
     * Does nothing until a marquee tick has set currentAd. The listener hears of the click first,
     * then the click event is sent and the ad's click URL goes to DownloadStarter.
     */
    @Override
    public void onClick(View view) {
	if (currentAd != null) {
	    Message msg = new Message();
	    Bundle data = new Bundle();
	    data.putSerializable("data", currentAd);
	    msg.setData(data);
	    notifyAdClicked(msg);
	    if (2 == Integer.valueOf(currentAd
		    .getMatType())) {
		clickTag = "tab_bannerclick";
	    } else {
		clickTag = "btn_popupclick";
	    }
	    sendAdEvent(currentAd, clickTag);
	    // start download application
	    String clickURL = currentAd.getClickUrl();
	    DownloadStarter.start(context, clickURL, currentAd, adRequest);
	}
    }

    @Override
    protected void onDetachedFromWindow() {
	super.onDetachedFromWindow();
	// Stops the timer and threads and drops the receiver, so nothing keeps running or receiving
	// broadcasts for a view that is no longer on screen.
	this.cancelTasks();
	unregisterNetworkListener();
    }

    public void setAdListener(AdListener adListener) {
	this.adListener = adListener;
    }
}
