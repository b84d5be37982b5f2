package com.selnenia.adsdk.banner.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * Placeholder shown while an ad loads: a ring of dots whose highlight moves one dot per tick of
 * its animation's timer while the view is attached.
 */
public class LoadingView extends View {
    static final int DOTS = 8;
    static final long TICK_MS = 100;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final LoadingAnimation animation = new LoadingAnimation(this);
    private int step = 0;

    public LoadingView(Context context) {
        super(context);
        paint.setColor(0xFF888888);
    }

    /**
     * Stops the animation where it is.
     */
    public void stop() {
        animation.stop();
    }

    /**
     * Stops the animation and goes back to its first frame.
     */
    public void reset() {
        animation.stop();
        step = 0;
        invalidate();
    }

    void advance() {
        // Wraps after the last dot, so 7 goes back to 0.
        step = (step + 1) % DOTS;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach starts a fresh timer, since stop drops the old one. After stop or reset
        // while attached, ticks resume only on the next attach.
        animation.start(TICK_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopped on detach so the timer does not outlive the window.
        animation.stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The ring radius is an eighth of the smaller side and a dot is a quarter of that. A
        // 200x100 view gives a 12.5 ring and 3.125 dots, with dot i at 45 degrees times i.
        float ring = Math.min(cx, cy) / 4f;
        float dot = ring / 4f;
        for (int i = 0; i < DOTS; i++) {
            double angle = 2 * Math.PI * i / DOTS;
            paint.setAlpha(i == step ? 255 : 80);
            canvas.drawCircle(cx + (float) (ring * Math.cos(angle)),
                    cy + (float) (ring * Math.sin(angle)), dot, paint);
        }
    }
}
