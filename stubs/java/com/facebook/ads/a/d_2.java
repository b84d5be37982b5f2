// Part of the Facebook Audience Network stand-in (com.facebook.ads.a.d): kind of placement.
package com.facebook.ads.a;

public enum d_2 {
    ADS
}
