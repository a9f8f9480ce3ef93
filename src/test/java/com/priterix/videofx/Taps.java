package com.priterix.videofx;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

/** Taps as a finger would. */
class Taps {
    /** Scrolls a list to a row and taps it. */
    static void row(RecyclerView list, int position) {
        View row = show(list, position);
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs what the tap posted, so its effects are visible when this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls a list to a row and returns the row's view, once a frame has laid it out. */
    static View show(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Lets 50 ms of looper time pass so a layout runs; before it, the holder lookup gives
        // null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
