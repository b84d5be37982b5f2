// Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdRequest.Builder, obfuscated d).
package com.google.android.gms.ads;

import java.util.HashSet;

public final class d_2 {
    private final HashSet testDevices = new HashSet();

    /**
     * Adds a test device.
     */
    public d_2 b(String deviceId) {
        testDevices.add(deviceId);
        return this;
    }

    /**
     * Builds the request.
     */
    public AdRequest a() {
        return new AdRequest(new HashSet(testDevices));
    }
}
