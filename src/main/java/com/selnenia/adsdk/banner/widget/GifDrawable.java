package com.selnenia.adsdk.banner.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import java.io.IOException;
import java.io.InputStream;

/**
 * Drawable that plays an animated gif decoded from a stream, looping its frames over the gif's
 * duration and stretched to the bounds.
 */
public class GifDrawable extends Drawable {
    private final Movie movie;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * Zero means not started. The first draw sets it, so the loop starts at the first draw rather
     * than at decoding.
     */
    private long startTime = 0;

    /**
     * @throws IOException when the stream holds no decodable image
     */
    public GifDrawable(InputStream in) throws IOException {
        movie = Movie.decodeStream(in);
        if (movie == null) {
            throw new IOException("Could not decode the gif");
        }
    }

    @Override
    public void draw(Canvas canvas) {
        long now = SystemClock.uptimeMillis();
        if (startTime == 0) {
            startTime = now;
        }
        int duration = movie.duration();
        // Elapsed time wraps over the gif's length: with a duration of 1000 ms, 2350 ms after the
        // first draw shows the frame at 350. A duration of 0 pins frame 0.
        movie.setTime(duration > 0 ? (int) ((now - startTime) % duration) : 0);

        Rect bounds = getBounds();
        canvas.save();
        canvas.translate(bounds.left, bounds.top);
        // Stretches without keeping the aspect ratio: a 100x50 gif in 200x200 bounds scales by 2
        // across and 4 down.
        canvas.scale((float) bounds.width() / movie.width(), (float) bounds.height() / movie.height());
        movie.draw(canvas, 0, 0, paint);
        canvas.restore();

        // A single-frame image needs no further frames.
        if (duration > 0) {
            invalidateSelf();
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return movie.width();
    }

    @Override
    public int getIntrinsicHeight() {
        return movie.height();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Always translucent, since both the gif's pixels and setAlpha can leave transparency.
        return PixelFormat.TRANSLUCENT;
    }
}
