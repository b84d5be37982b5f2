// Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdRequest): an ad request with its
// test devices; built by d_2.
package com.google.android.gms.ads;

import java.util.HashSet;

public final class AdRequest {
    /**
     * The test device id of the emulator.
     */
    public static final String a = "B3EEABB8EE11C2BE770B684D95219ECB";

    final HashSet testDevices;

    AdRequest(HashSet testDevices) {
        this.testDevices = testDevices;
    }
}
