// Part of the Facebook Audience Network stand-in (com.facebook.ads.a.f): format of a banner ad.
package com.facebook.ads.a;

public enum f_2 {
    BANNER
}
