// Part of the Facebook Audience Network stand-in (com.facebook.ads.v): a native ad, as its
// AdChoices view (b) and impression callback (ag) use it.
package com.facebook.ads;

import android.widget.ImageView;

public abstract class v implements Ad {
    AdListener f;
    ImpressionListener g;

    /**
     * The AdChoices icon of the loaded ad.
     */
    public abstract ab j();

    /**
     * Downloads the image off the UI thread and shows it in the view.
     */
    public static void a(final ab image, final ImageView imageView) {
        new Thread(new ImageDownloadTask(image, imageView)).start();
    }
}
