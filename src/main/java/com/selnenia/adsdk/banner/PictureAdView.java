/*
 * Banner view for a single-picture popup ad that holds an ImageView and a LoadingView, both
 * centred and inset from the scaled picture size. Clicks on either view come back to this view.
 * showAd creates those views lazily, then refreshes if the ad list is empty and otherwise starts a
 * marquee timer. reset cancels tasks and hides both views. loadConfigAndAds reads the
 * configuration and starts one PopupAdLoader, whose progress comes back through PictureAdCallback.
 */
package com.selnenia.adsdk.banner;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selnenia.adsdk.AdListener;
import com.selnenia.adsdk.AdRequest;
import com.selnenia.adsdk.AdSize;
import com.selnenia.adsdk.banner.widget.LoadingView;
import com.selnenia.adsdk.config.AdConfig;
import com.selnenia.adsdk.config.ConfigReader;
import com.selnenia.adsdk.fetch.PopupAdLoader;

import java.util.Timer;

public class PictureAdView extends BannerAdView implements View.OnClickListener {

	private static final String TAG = PictureAdView.class.getSimpleName();
	
	protected String tabTag = "tab_popup";
	protected String popupClickTag = "btn_popupclick";

	public PictureAdView(Context context, AdRequest adRequest) {
		super(context, adRequest, AdSize.PICTURE);
	}

	private static int dpToPx(Context context, float dp) {
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		// Rounds to the nearest pixel: 20 dp at density 1.5 gives 20*1.5+0.5 = 30.5, which
		// truncates to 30.
		int px = (int) (dp * displayMetrics.density + 0.5f);
		return px;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void showAd() {
		if (null == imageView) {
			initViews();
		}

		// A null list skips the refresh and starts the marquee; only an empty, non-null list
		// triggers a reload.
		if (null != adList && adList.size() == 0) {
			refresh();
		} else {
			startMarquee();
		}
		imageView.setVisibility(View.VISIBLE);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void reset() {
		// Works before initViews has run, because each view is null-checked.
		cancelTasks();
		if (null != imageView) {
			imageView.setImageDrawable(null);
			imageView.setVisibility(View.GONE);
		}
		if (null != placeholderView) {
			placeholderView.stop();
			placeholderView.setVisibility(View.GONE);
		}

	}

	@SuppressWarnings("deprecation")
	@Override
	protected void startMarquee() {
		if (null == marqueeTimer) {
			marqueeTimer = new Timer();
			// The first run comes after 10 ms, then every 10,000,000 ms (about 2.8 hours); the
			// null check keeps a second timer from being created.
			marqueeTimer.schedule(new MarqueeTask(this), 10, 10000000L);
		}
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void loadConfigAndAds() {
		try {			
			AdConfig conf = AdConfig.getInstance();
			conf.setConfig(ConfigReader.read(context));
			// If no configuration could be read, loading stops with an exception before any loader
			// starts.
			if (!conf.isLoaded()) {
				throw new Exception("No configuration...");
			}

			// One loader per load, and loadedCount restarts at zero for this load.
			adQuantity = 1;
			loadedCount = 0;
			for (int i = 0; i < adQuantity; i++) {
				PopupAdLoader loader = new PopupAdLoader(context, adRequest);
				loader.setListener(new PictureAdCallback(this));
				loader.start();
			}
		} catch (Throwable thrown) {
			// Any failure, including the missing-configuration exception, reaches the caller
			// unwrapped even though it is not declared.
			throw sneakyThrow(thrown);
		}
	}

	@Override
	protected void initViews() {
		sizeConfig = sizeConfig.scaleFor(context, AdSize.PICTURE);
		// Both views are 20 dp smaller on each side; at density 2.0 a 300x250 px size loses 80 px
		// per axis, giving 220x170 px.
		RelativeLayout.LayoutParams holderLayoutParams = new RelativeLayout.LayoutParams(sizeConfig.getWidth()
				- dpToPx(context, 20 * 2), sizeConfig.getHeight() - dpToPx(context, 20 * 2));
		holderLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		imageView = new ImageView(context);
		placeholderView = new LoadingView(context);
		// Both views send their clicks to this view's own onClick.
		imageView.setOnClickListener(this);
		placeholderView.setOnClickListener(this);
		addView(imageView, holderLayoutParams);
		addView(placeholderView, holderLayoutParams);
	}

	@Override
	public void setAdListener(AdListener adListener) {
		super.setAdListener(adListener);
	}

	// Rethrows any throwable, checked or not, without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
