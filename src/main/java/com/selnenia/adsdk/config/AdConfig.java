package com.selnenia.adsdk.config;

import java.util.HashMap;

/**
 * The SDK config in memory, taken from what AdRequester stored.
 */
public class AdConfig {
    private static AdConfig instance = null;

    private HashMap config;

    public static AdConfig getInstance() {
        if (instance == null) {
            instance = new AdConfig();
        }
        return instance;
    }

    /**
     * Loads the config that the requester stored.
     */
    public void init(AdRequester requester) {
        setConfig(ConfigReader.read(requester.context));
    }

    public void setConfig(HashMap config) {
        this.config = config;
    }

    public boolean isReady() {
        // setConfig(null) makes this false again.
        return config != null;
    }

    public boolean isLoaded() {
        return isReady();
    }

    /**
     * The value for key, or defaultValue when no config is loaded or it lacks the key.
     */
    public String getString(String key, String defaultValue) {
        // The field is read once, so a setConfig between the two gets cannot switch maps.
        HashMap current = config;
        if (current == null || current.get(key) == null) {
            return defaultValue;
        }
        return (String) current.get(key);
    }
}
