// Part of the Facebook Audience Network stand-in: kind of placement.
package com.facebook.ads.a;

public enum AdPlacementType {
    ADS
}
