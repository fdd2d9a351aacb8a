package com.solvalor.newpiceditorrepo.ui.stretch;

/**
 * Applies one deform step on the GL thread using the captured touch point, the previous point for
 * Forward, and the viewport size.
 */
public class DeformRunnable implements Runnable {
    public final DeformTouchListener listener;
    public final float val$x;
    public final float val$y;
    public final float val$viewW;
    public final float val$viewH;
    public final float val$prevX;
    public final float val$prevY;

    public DeformRunnable(DeformTouchListener listener, float x, float y, float viewW, float viewH, float prevX, float prevY) {
        this.listener = listener;
        val$x = x;
        val$y = y;
        val$viewW = viewW;
        val$viewH = viewH;
        val$prevX = prevX;
        val$prevY = prevY;
    }

    @Override
    public void run() {
        StretchActivity context = listener.activity;

        // The filter may be released on pause before this queued step runs.
        if (context.deformFilter == null) return;

        switch (context.mode) {
            case Restore:
                context.deformFilter.restoreWithPoint(val$x, val$y, val$viewW, val$viewH, context.radius, context.strength);
                break;
            case Forward:
                context.deformFilter.forwardDeform(val$prevX, val$prevY, val$x, val$y, val$viewW, val$viewH, context.radius, context.strength);
                break;
            case Bloat:
                context.deformFilter.bloatDeform(val$x, val$y, val$viewW, val$viewH, context.radius, context.strength);
                break;
            case Wrinkle:
                context.deformFilter.wrinkleDeform(val$x, val$y, val$viewW, val$viewH, context.radius, context.strength);
                break;
        }

        // Tells the touch listener that this stroke changed the image, so an undo step is pushed
        // when it ends.
        listener.hasDeformed = true;
    }
}
