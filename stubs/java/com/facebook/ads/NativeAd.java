// Stand-in for the Facebook Audience Network library (com.facebook.ads.NativeAd): a native ad, as
// AdChoicesView and NativeAdImpressionTrackerListener use it.
package com.facebook.ads;

import android.widget.ImageView;

/**
 * Abstract here; the library's NativeAd is a concrete class that loads ads.
 */
public abstract class NativeAd implements Ad {
    AdListener adListener;
    ImpressionListener impressionListener;

    /**
     * The AdChoices icon of the loaded ad.
     */
    public abstract Image getAdChoicesIcon();

    /**
     * Downloads the image off the UI thread and shows it in the view.
     */
    public static void downloadAndDisplayImage(final Image image, final ImageView imageView) {
        new Thread(new ImageDownloadTask(image, imageView)).start();
    }

    /**
     * An image of a native ad: its URL and its size in dp.
     */
    public static class Image {
        private final String url;
        private final int width;
        private final int height;

        public Image(final String url, final int width, final int height) {
            this.url = url;
            this.width = width;
            this.height = height;
        }

        public String getUrl() {
            return this.url;
        }

        public int getWidth() {
            return this.width;
        }

        public int getHeight() {
            return this.height;
        }
    }
}
