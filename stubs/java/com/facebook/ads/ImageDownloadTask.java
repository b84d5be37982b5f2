// Part of the Facebook Audience Network stand-in: downloads a native ad image, then runs again on
// the view's thread to show it.
package com.facebook.ads;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

class ImageDownloadTask implements Runnable {
    final NativeAd.Image image;
    final ImageView imageView;
    private Bitmap bitmap;

    ImageDownloadTask(final NativeAd.Image image, final ImageView imageView) {
        this.image = image;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        if (this.bitmap != null) {
            this.imageView.setImageBitmap(this.bitmap);
            return;
        }
        try {
            final InputStream in = new URL(this.image.getUrl()).openStream();
            try {
                this.bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (this.bitmap != null) {
            this.imageView.post(this);
        }
    }
}
