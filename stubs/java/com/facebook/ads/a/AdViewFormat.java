// Part of the Facebook Audience Network stand-in: format of a banner ad.
package com.facebook.ads.a;

public enum AdViewFormat {
    BANNER
}
