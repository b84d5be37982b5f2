package com.selnenia.adsdk.config;

/**
 * Keys of the SDK config (see AdConfig.getString).
 */
public class ConfigKey {
    /** Milliseconds between two banner ads. */
    public static final String REFRESH_FREQUENCY_LIMIT = "refresh_frequency_limit";
    /** Number of ads a banner loads and shows. */
    public static final String ADS_QUANTITY = "ads_quantity";
    /** Minutes a stored ad stays valid. */
    public static final String EXPIRE_MIN = "expire_min";
}
