/*
 * Turns finger strokes on the image view into deform operations and undo steps. Each point is
 * shifted into the render viewport's coordinates; a down event starts a stroke, each move queues a
 * DeformRunnable from the last point to the new one, and up or cancel schedules an undo/redo
 * button refresh and queues a PushStepRunnable. lastX, lastY and hasDeformed carry state across
 * one stroke; hasDeformed is volatile so the value DeformRunnable writes is visible to whichever
 * thread PushStepRunnable runs on.
 */
package com.solvalor.newpiceditorrepo.ui.stretch;

import android.view.MotionEvent;
import android.view.View;

import org.wysaid.texUtils.TextureRenderer;

public class DeformTouchListener implements View.OnTouchListener {
    public float lastX;
    public float lastY;
    public final StretchActivity activity;
    public volatile boolean hasDeformed;

    public DeformTouchListener(StretchActivity activity) {
        this.activity = activity;
        hasDeformed = false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (activity.deformFilter == null) return false;
        // Mode 3 disables touch; returning false leaves the event unconsumed.
        if(activity.pointMode==3 ) return false;

        TextureRenderer.Viewport viewport = activity.imageView.getRenderViewport();
        float viewW = viewport.width;
        float viewH = viewport.height;
        // Coordinates become relative to the drawn image: with the viewport at x = 40, a touch at
        // 100 gives 60.
        float x = event.getX() - viewport.x;
        float y = event.getY() - viewport.y;
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                activity.isTouched = true;
                hasDeformed = false;
                lastX = x;
                lastY = y;
                // Pushes a step only when no undo is available yet, so the state before the first
                // stroke gets recorded.
                if (!activity.deformFilter.canUndo()) {
                    activity.deformFilter.pushDeformStep();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // reset the seek bar without notifying its listener
                if (activity.stretchSeekBar.getProgress() != 0) {
                    activity.stretchSeekBar.setOnSeekBarChangeListener(null);
                    activity.stretchSeekBar.setProgress(0);
                    activity.stretchSeekBar.setOnSeekBarChangeListener(activity.seekBarListener);
                }
                // The runnable captures lastX/lastY before they are updated below, so each segment
                // runs from the previous sample to this one.
                activity.imageView.lazyFlush(true, new DeformRunnable(this, x, y, viewW, viewH, lastX, lastY));

                lastX = x;
                lastY = y;
                break ;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // postDelayed runs the refresh on the UI thread 200 ms after the finger lifts.
                activity.imageView.postDelayed(() -> StretchActivity.updateUndoRedoButtons(activity), 200);
                // Whether the stroke deformed is read on the GL thread, after its queued deforms.
                activity.imageView.queueEvent(new PushStepRunnable(this));
                break;
        }
        // Consuming the down event is what keeps the move and up events of the stroke coming to
        // this listener.
        return true;
    }
}
