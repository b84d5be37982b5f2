// Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdSize): banner sizes in dp; a width
// of -1 is the full width.
package com.google.android.gms.ads;

public final class AdSize {
    /**
     * The smart banner: full width, 50 dp high.
     */
    public static final AdSize SMART_BANNER = new AdSize(-1, 50);

    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
