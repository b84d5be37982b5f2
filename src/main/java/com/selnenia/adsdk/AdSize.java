package com.selnenia.adsdk;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Size of a union ad. The constants are in dp; a size from scaleFor is in pixels.
 */
public class AdSize {
    /** Banner, 320 x 50. */
    public static final AdSize DEFAULT = new AdSize(320, 50);
    /** Picture (popup) ad, 300 x 250. */
    public static final AdSize PICTURE = new AdSize(300, 250);

    private final int width;
    private final int height;

    /**
     * Package-private, so code outside the package gets sizes only from the constants and from
     * scaleFor.
     */
    AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * This size in pixels, scaled by the largest factor that still fits base on the screen; e.g.
     * DEFAULT for DEFAULT on a 1080 x 1920 screen gives 1080 x 169. Scaling a result again for
     * itself gives the same size.
     */
    public AdSize scaleFor(Context context, AdSize base) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Float division keeps the fractions, and the smaller ratio keeps both sides on screen:
        // 1080/320 = 3.375 beats 1920/50 = 38.4, and 50 * 3.375 = 168.75 rounds to 169.
        float scale = Math.min((float) metrics.widthPixels / base.width,
                (float) metrics.heightPixels / base.height);
        return new AdSize(Math.round(width * scale), Math.round(height * scale));
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Width in pixels of this size fitted to the screen.
     */
    public int getSizeInPixels(Context context) {
        // Only the width is returned; for DEFAULT on a 1080-wide portrait screen this is 1080.
        return scaleFor(context, this).getWidth();
    }
}
