package com.appyvet.rangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the tick range bar library, which no registry serves: two pins on the ticks 0 to
 * TICK_END. A drag moves the nearer pin to the nearest tick and reports the new indices.
 */
public class RangeBar extends View {
    /**
     * Ticks are fixed at 0 to 10 in this stub, whereas the library lets the tick start, end and
     * interval be set.
     */
    public static final int TICK_END = 10;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int leftIndex = 0, rightIndex = TICK_END;
    private boolean draggingLeft;
    private OnRangeBarChangeListener listener;

    public RangeBar(Context context) {
        super(context);
    }

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Out-of-range indices are clamped here, and the right pin is kept no lower than the left; the
     * library instead rejects such indices with an IllegalArgumentException.
     */
    public void setRangePinsByIndices(int left, int right) {
        leftIndex = Math.max(0, Math.min(left, TICK_END));
        rightIndex = Math.max(leftIndex, Math.min(right, TICK_END));
        changed();
    }

    public int getLeftIndex() {
        return leftIndex;
    }

    public int getRightIndex() {
        return rightIndex;
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener rangeBarChangeListener) {
        listener = rangeBarChangeListener;
    }

    private void changed() {
        invalidate();
        if (listener != null) {
            listener.onRangeChangeListener(this, leftIndex, rightIndex, String.valueOf(leftIndex), String.valueOf(rightIndex));
        }
    }

    private float tickX(int index) {
        float pad = getHeight() / 2f;
        return pad + (getWidth() - 2 * pad) * index / TICK_END;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float pad = getHeight() / 2f;
        float track = getWidth() - 2 * pad;
        int tick = track <= 0 ? 0 : Math.round((event.getX() - pad) / track * TICK_END);
        tick = Math.max(0, Math.min(TICK_END, tick));
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            draggingLeft = Math.abs(tick - leftIndex) < Math.abs(tick - rightIndex);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            if (draggingLeft && tick <= rightIndex && tick != leftIndex) {
                leftIndex = tick;
                changed();
            } else if (!draggingLeft && tick >= leftIndex && tick != rightIndex) {
                rightIndex = tick;
                changed();
            }
            return true;
        }
        return event.getAction() == MotionEvent.ACTION_UP || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        paint.setStrokeWidth(cy / 4f);
        paint.setColor(Color.GRAY);
        canvas.drawLine(tickX(0), cy, tickX(TICK_END), cy, paint);
        paint.setColor(Color.rgb(255, 193, 7));
        canvas.drawLine(tickX(leftIndex), cy, tickX(rightIndex), cy, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(tickX(leftIndex), cy, cy * 0.7f, paint);
        canvas.drawCircle(tickX(rightIndex), cy, cy * 0.7f, paint);
    }

    public interface OnRangeBarChangeListener {
        void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, String leftPinValue, String rightPinValue);
    }
}
