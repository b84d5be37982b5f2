package com.selnenia.adsdk.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Pull-to-refresh container: a header above its list slides down as the list, scrolled to the top,
 * is pulled; released past the header's height it asks its listener to refresh, and setState(3)
 * ends the refresh.
 */
public class RefreshableView extends LinearLayout {
    private static final int STATE_PULL = 0;
    private static final int STATE_RELEASE = 1;
    private static final int STATE_REFRESHING = 2;
    private static final int STATE_DONE = 3;

    private final TextView header;
    private final int headerHeight;
    private final int touchSlop;
    private PopupCallback refreshListener;
    /**
     * Starts in STATE_DONE, so touches pass to the list until a pull is detected.
     */
    private int state = STATE_DONE;
    private float downY;

    public RefreshableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 50 dp rounded to pixels: at density 2.625, 131.25 + 0.5 truncates to 131.
        headerHeight = (int) (50 * context.getResources().getDisplayMetrics().density + 0.5f);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
        // A negative top margin equal to the header's height hides the header above the view.
        params.topMargin = -headerHeight;
        addView(header, 0, params);
    }

    public void setOnRefreshListener(PopupCallback listener) {
        this.refreshListener = listener;
    }

    /**
     * STATE_PULL / STATE_RELEASE while pulling, STATE_REFRESHING shows the header until
     * STATE_DONE hides it.
     */
    public void setState(int state) {
        // Values other than the four states fall to the default and hide the header, like
        // STATE_DONE.
        this.state = state;
        switch (state) {
        case STATE_PULL:
            header.setText("Pull down to refresh");
            break;
        case STATE_RELEASE:
            header.setText("Release to refresh");
            break;
        case STATE_REFRESHING:
            header.setText("Loading...");
            setHeaderOffset(headerHeight);
            break;
        default:
            setHeaderOffset(0);
            break;
        }
    }

    private void setHeaderOffset(int offset) {
        LayoutParams params = (LayoutParams) header.getLayoutParams();
        // Offset 0 hides the header fully and headerHeight shows it fully; an offset of 30 with a
        // height of 100 gives a margin of -70.
        params.topMargin = offset - headerHeight;
        header.setLayoutParams(params);
    }

    /**
     * True when the list below the header shows its first row at the top.
     */
    private boolean isListAtTop() {
        // Index 1 is the first child after the header, which the constructor puts at index 0. Any
        // other kind of child counts as being at the top.
        View child = getChildAt(1);
        if (child instanceof AbsListView) {
            AbsListView list = (AbsListView) child;
            return list.getChildCount() == 0
                    || (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While refreshing, every touch goes to the list.
        if (state == STATE_REFRESHING) {
            return false;
        }
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downY = event.getY();
            break;
        case MotionEvent.ACTION_MOVE:
            // Only a downward move past the touch slop, with the list at the top, starts a pull;
            // upward moves stay with the list.
            if (event.getY() - downY > touchSlop && isListAtTop()) {
                setState(STATE_PULL);
                // Returning true takes the gesture from the list, so onTouchEvent receives the
                // moves that follow.
                return true;
            }
            break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Outside a pull, LinearLayout's own touch handling applies.
        if (state != STATE_PULL && state != STATE_RELEASE) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
        case MotionEvent.ACTION_MOVE:
            // The header follows half the finger's distance.
            int offset = (int) Math.max(0, (event.getY() - downY) / 2);
            setHeaderOffset(offset);
            // A 240 px drag moves the header 120 px. Past the header's height the state becomes
            // RELEASE, and moving back up returns it to PULL.
            int next = offset > headerHeight ? STATE_RELEASE : STATE_PULL;
            if (next != state) {
                setState(next);
            }
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // A cancel counts as lifting the finger. Without a listener, a release past the header
            // only hides it again.
            if (state == STATE_RELEASE && refreshListener != null) {
                setState(STATE_REFRESHING);
                refreshListener.refresh();
            } else {
                setState(STATE_DONE);
            }
            return true;
        }
        // Other actions are also consumed while pulling.
        return true;
    }
}
