/*
 * Dialog that holds one PictureAdView inside an inflated, title-less, transparent layout with a
 * close button. The constructor builds the view and gives it the default listener. It also wires
 * the listeners so that showing the dialog calls showAd and dismissing it calls reset, then lays
 * out the window. open keeps one shared dialog and dismisses the earlier one first. loadAd pushes
 * the stored request into the view, and setAdListener replaces the default DialogAdListener.
 */
package com.selnenia.adsdk.banner;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selnenia.adsdk.AdListener;
import com.selnenia.adsdk.AdRequest;
import com.selnenia.adsdk.AdSize;

public class PictureAdDialog extends Dialog {
	private static final String TAG = PictureAdDialog.class.getSimpleName();

	private RelativeLayout contentLayout;
	private ImageView closeButton;
	PictureAdView adView;

	/**
	 * Last dialog created by open; open is the only code here that reads or writes it.
	 */
	private static PictureAdDialog instance = null;
	private Context context;
	private AdRequest adRequest;
	/**
	 * Field initialisers run before the constructor body, so this default already exists when the
	 * constructor hands it to the view.
	 */
	private AdListener adListener = new DialogAdListener(this);

	public PictureAdDialog(Context context, AdRequest request) {
		super(context);
		this.context = context;
		this.adRequest = request;
		adView = new PictureAdView(context, request);
		adView.setAdListener(adListener);
		setOnShowListener(new ShowListener(this));
		setOnDismissListener(new DismissListener(this));
		initLayout();
	}

	/**
	 * Dismisses any dialog from an earlier call before creating and storing the new one, so a
	 * dialog opened this way does not stay on screen behind the next.
	 */
	public static PictureAdDialog open(Context context, AdRequest request) {
		if (null != instance) {
			instance.dismiss();
			instance = null;
		}
		instance = new PictureAdDialog(context, request);
		return instance;
	}

	private void initLayout() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		// Back presses and outside touches do not close the dialog; CloseButtonListener turns
		// cancelable back on before it cancels.
		setCancelable(false);
		setCanceledOnTouchOutside(false);

		// The layout and the view ids are looked up by name at runtime, so the host app must ship
		// resources with exactly these names; getIdentifier returns 0 for a missing name.
		RelativeLayout parent = (RelativeLayout) RelativeLayout.inflate(context,
				context.getResources().getIdentifier("com_selnenia_adsdk_picture_ad_layout", "layout",
						context.getPackageName()), null);
		RelativeLayout.LayoutParams parentLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		RelativeLayout.LayoutParams contentLayoutParams;

		// The window content gets the picture ad size scaled for this device, while the ad view
		// fills the content container.
		AdSize configSize = AdSize.PICTURE.scaleFor(context, AdSize.PICTURE);
		int width = configSize.getWidth();
		int height = configSize.getHeight();

		contentLayoutParams = new RelativeLayout.LayoutParams(width, height);

		closeButton = (ImageView) parent.findViewById(context.getResources().getIdentifier("pictrue_ad_close", "id",
				context.getPackageName()));
		contentLayout = (RelativeLayout) parent.findViewById(context.getResources().getIdentifier("pictrue_ad_content",
				"id", context.getPackageName()));
		contentLayout.addView(adView, parentLayoutParams);
		closeButton.setOnClickListener(new CloseButtonListener(this));
		adView.setOnClickListener(new ContentClickListener(this));

		setContentView(parent, contentLayoutParams);
	}

	/**
	 * Passes the request stored at construction to the view, which does the loading.
	 */
	public void loadAd() {
		adView.updateRequest(adRequest);
	}
	
	/**
	 * Replaces the listener and forwards it to the view at once, so later ad events go to the
	 * caller's listener.
	 */
	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
		if (null != adView) {
			adView.setAdListener(this.adListener);
		}
	}
}
