/*
 * The value is kept as a double and clamped to MIN..MAX in setProgress. Both touch handling and
 * callers go through setProgress, which reports the rounded value to the listener each time. xOf
 * maps a value to a pixel column, and onTouchEvent applies the inverse mapping to the touch x.
 */
package com.solvalor.newpiceditorrepo.ui.beauty.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A seek bar from -50 to 50 whose filled part grows from the start point 0 towards the thumb.
 */
public class StartPointSeekBar extends View {

    public interface OnSeekBarChangeListener {
        void onProgressChanged(StartPointSeekBar seekBar, long progress);

        void onStartTrackingTouch(StartPointSeekBar seekBar);

        void onStopTrackingTouch(StartPointSeekBar seekBar);
    }

    public static final double MIN = -50, MAX = 50;

    public double progress;
    public OnSeekBarChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StartPointSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public void setProgress(double value) {
        progress = Math.max(MIN, Math.min(MAX, value));
        invalidate();
        if (listener != null) listener.onProgressChanged(this, Math.round(progress));
    }

    /**
     * Leaves half the height free at each end for the thumb: at width 300 and height 40, pad is
     * 20, and value 0 lands at 20 + 0.5 * 260 = 150.
     */
    private float xOf(double value) {
        float pad = getHeight() / 2f;
        return (float) (pad + (value - MIN) / (MAX - MIN) * (getWidth() - 2 * pad));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        paint.setColor(0xFF9E9E9E);
        paint.setStrokeWidth(cy / 4);
        canvas.drawLine(xOf(MIN), cy, xOf(MAX), cy, paint);
        paint.setColor(0xFFFF4081);
        // Filled from 0 towards the thumb, to the left for negative values.
        canvas.drawLine(xOf(0), cy, xOf(progress), cy, paint);
        canvas.drawCircle(xOf(progress), cy, cy * 0.8f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float pad = getHeight() / 2f;
        // Width is floored at 1 so the division stays finite for a track of zero or negative
        // length; positions beyond the ends are clamped by setProgress.
        double value = MIN + (event.getX() - pad) / Math.max(1f, getWidth() - 2 * pad) * (MAX - MIN);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) listener.onStartTrackingTouch(this);
                setProgress(value);
                return true;
            case MotionEvent.ACTION_MOVE:
                setProgress(value);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) listener.onStopTrackingTouch(this);
                return true;
        }
        return false;
    }
}
