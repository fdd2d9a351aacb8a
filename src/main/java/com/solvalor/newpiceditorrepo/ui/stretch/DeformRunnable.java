/*
 * Applies one touch sample to the image through the activity's deform filter and then marks the
 * stroke as having changed the image. Mode, radius and strength are read from the activity when
 * run executes, not when the sample was taken. Only Forward uses the previous point, dragging from
 * it to the current one; the other modes act at the current point alone.
 */
package com.solvalor.newpiceditorrepo.ui.stretch;

public class DeformRunnable implements Runnable {
    public final DeformTouchListener listener;
    public final float x;
    public final float y;
    public final float viewW;
    public final float viewH;
    public final float prevX;
    public final float prevY;

    public DeformRunnable(DeformTouchListener listener, float x, float y, float viewW, float viewH, float prevX, float prevY) {
        this.listener = listener;
        this.x = x;
        this.y = y;
        this.viewW = viewW;
        this.viewH = viewH;
        this.prevX = prevX;
        this.prevY = prevY;
    }

    @Override
    public void run() {
        StretchActivity context = listener.activity;

        // The filter is null before it is created and after onPause; returning here also leaves
        // hasDeformed untouched.
        if (context.deformFilter == null) return;

        switch (context.mode) {
            case Restore:
                context.deformFilter.restoreWithPoint(x, y, viewW, viewH, context.radius, context.strength);
                break;
            case Forward:
                context.deformFilter.forwardDeform(prevX, prevY, x, y, viewW, viewH, context.radius, context.strength);
                break;
            case Bloat:
                context.deformFilter.bloatDeform(x, y, viewW, viewH, context.radius, context.strength);
                break;
            case Wrinkle:
                context.deformFilter.wrinkleDeform(x, y, viewW, viewH, context.radius, context.strength);
                break;
        }

        // Read by PushStepRunnable to decide whether this stroke earns an undo step.
        listener.hasDeformed = true;
    }
}
