package com.selnenia.adsdk.config;

/**
 * A config request that cannot be made.
 */
public class AdException extends Exception {

    /**
     * Thrown by AdRequester.request when the request carries no pub id.
     */
    public AdException(String message) {
        super(message);
    }
}
