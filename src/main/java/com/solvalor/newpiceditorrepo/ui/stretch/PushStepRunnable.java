/*
 * Records one undo step at the end of a stroke, only if the filter still exists and a
 * DeformRunnable marked the stroke, so a tap without movement adds no step.
 */
package com.solvalor.newpiceditorrepo.ui.stretch;

public class PushStepRunnable implements Runnable {
    public final DeformTouchListener listener;

    public PushStepRunnable(DeformTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        StretchActivity context = listener.activity;
        if (context.deformFilter != null && listener.hasDeformed) {
            context.deformFilter.pushDeformStep();
        }
    }
}
