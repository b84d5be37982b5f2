package com.ads.mediation.sdk.api;

// Marker for adapters that provide both banners and interstitials
public interface CombinedAdapter extends AdProvider {

}
