package com.selnenia.adsdk;

import android.os.Message;

/**
 * Callbacks of the union ad views; the views look each one up by name on this class and invoke it,
 * so a subclass overrides only the ones it needs.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    /**
     * errorCode is passed on as the view gives it; no values are defined here.
     */
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    /**
     * An ad is displayed; the message data holds it under "data".
     */
    public void onAdPlay(Message msg) {
    }

    /**
     * The displayed ad is clicked; the message data holds it under "data".
     */
    public void onAdClicked(Message msg) {
    }
}
