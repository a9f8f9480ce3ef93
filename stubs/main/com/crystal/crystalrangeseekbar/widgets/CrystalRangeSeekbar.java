package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;

/**
 * Stand-in for the two-thumb range seekbar library, which no registry serves. Values run from 0 to
 * the maximum; a drag moves the nearer thumb, keeping the thumbs at least the gap (a percentage of
 * the range) apart, reports each value while moving and the final values on release.
 */
public class CrystalRangeSeekbar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The stub's minimum value is always 0, whereas the library also lets it be set with
     * setMinValue.
     */
    private float maxValue = 100f, gap = 0f, minThumb = 0f, maxThumb = 100f;
    private boolean draggingMin;
    private OnRangeSeekbarChangeListener changeListener;
    private OnRangeSeekbarFinalValueListener finalListener;

    public CrystalRangeSeekbar(Context context) {
        super(context);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxValue(float max) {
        maxValue = max;
        minThumb = 0f;
        maxThumb = max;
        invalidate();
    }

    public void setGap(float percent) {
        gap = percent;
    }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        changeListener = listener;
        report();
    }

    public void setOnRangeSeekbarFinalValueListener(OnRangeSeekbarFinalValueListener listener) {
        finalListener = listener;
    }

    private float thumbRadius() {
        return getHeight() / 2f;
    }

    private float valueToX(float value) {
        float r = thumbRadius();
        return r + (getWidth() - 2 * r) * (maxValue == 0 ? 0 : value / maxValue);
    }

    private float xToValue(float x) {
        float r = thumbRadius();
        float track = getWidth() - 2 * r;
        float fraction = track <= 0 ? 0 : (x - r) / track;
        return Math.max(0f, Math.min(1f, fraction)) * maxValue;
    }

    private void report() {
        if (changeListener != null) {
            changeListener.valueChanged(Math.round(minThumb), Math.round(maxThumb));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float value = xToValue(event.getX());
        float minGap = maxValue * gap / 100f;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                draggingMin = Math.abs(value - minThumb) < Math.abs(value - maxThumb);
                // fall through: a tap moves the nearer thumb too
            case MotionEvent.ACTION_MOVE:
                if (draggingMin) {
                    minThumb = Math.min(value, maxThumb - minGap);
                    minThumb = Math.max(0f, minThumb);
                } else {
                    maxThumb = Math.max(value, minThumb + minGap);
                    maxThumb = Math.min(maxValue, maxThumb);
                }
                report();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (finalListener != null) {
                    finalListener.finalValue(Math.round(minThumb), Math.round(maxThumb));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        paint.setStrokeWidth(cy / 3f);
        paint.setColor(Color.GRAY);
        canvas.drawLine(thumbRadius(), cy, getWidth() - thumbRadius(), cy, paint);
        paint.setColor(Color.rgb(255, 193, 7));
        canvas.drawLine(valueToX(minThumb), cy, valueToX(maxThumb), cy, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(valueToX(minThumb), cy, thumbRadius() * 0.8f, paint);
        canvas.drawCircle(valueToX(maxThumb), cy, thumbRadius() * 0.8f, paint);
    }
}
