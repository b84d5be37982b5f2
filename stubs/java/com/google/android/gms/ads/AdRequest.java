// Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdRequest): an ad request with its
// test devices; built by AdRequest.Builder.
package com.google.android.gms.ads;

import java.util.HashSet;

public final class AdRequest {
    /**
     * The test device id of the emulator.
     */
    public static final String DEVICE_ID_EMULATOR = "B3EEABB8EE11C2BE770B684D95219ECB";

    final HashSet testDevices;

    AdRequest(HashSet testDevices) {
        this.testDevices = testDevices;
    }

    public static final class Builder {
        private final HashSet testDevices = new HashSet();

        /**
         * Adds a test device.
         */
        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        /**
         * Builds the request.
         */
        public AdRequest build() {
            return new AdRequest(new HashSet(testDevices));
        }
    }
}
