// Stand-in for the Facebook Audience Network library (com.facebook.ads.AdSize): banner sizes in dp.
package com.facebook.ads;

public class AdSize {
    /**
     * Fewer sizes than the library's AdSize.
     */
    public static final AdSize INTERSTITIAL = new AdSize(0, 0);
    public static final AdSize BANNER_320_50 = new AdSize(320, 50);

    private final int width;
    private final int height;

    private AdSize(final int width, final int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }
}
