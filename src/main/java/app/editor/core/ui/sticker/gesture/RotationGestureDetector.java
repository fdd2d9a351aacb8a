/*
 * The caller feeds every touch event of its view. The detector keeps the pointer ids and the start
 * positions of both fingers between calls. On each move, while two fingers are tracked, it
 * recomputes angle and calls the listener, which reads angle from the detector it is given.
 */
package app.editor.core.ui.sticker.gesture;

import android.view.MotionEvent;

/**
 * Two-finger rotation: angle is the turn in degrees (-180 to 180) of the line between the two
 * fingers since the second one went down, first line minus current line.
 */
public class RotationGestureDetector {

    public interface OnRotateListener {
        void onRotate(RotationGestureDetector rotationGestureDetector);
    }

    public float angle;
    public final OnRotateListener listener;
    /**
     * Pointer ids of the two tracked fingers; -1 means none.
     */
    public int firstId = -1;
    public int secondId = -1;
    public float startX1, startY1, startX2, startY2;

    public RotationGestureDetector(OnRotateListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                firstId = event.getPointerId(event.getActionIndex());
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Each further finger becomes the second one and restarts the baseline, so a third
                // finger replaces the second and rotation counts again from 0.
                secondId = event.getPointerId(event.getActionIndex());
                int first = event.findPointerIndex(firstId);
                // If the first finger is not in this event, no pair is formed.
                if (first < 0) {
                    secondId = -1;
                    break;
                }
                startX1 = event.getX(first);
                startY1 = event.getY(first);
                startX2 = event.getX(event.getActionIndex());
                startY2 = event.getY(event.getActionIndex());
                angle = 0.0f;
                break;
            case MotionEvent.ACTION_MOVE:
                if (firstId != -1 && secondId != -1) {
                    int index1 = event.findPointerIndex(firstId);
                    int index2 = event.findPointerIndex(secondId);
                    if (index1 < 0 || index2 < 0) {
                        break;
                    }
                    // Direction of the line from the second finger to the first, in degrees from
                    // atan2.
                    double start = Math.toDegrees(Math.atan2(startY1 - startY2, startX1 - startX2));
                    double now = Math.toDegrees(Math.atan2(event.getY(index1) - event.getY(index2), event.getX(index1) - event.getX(index2)));
                    // Java's % keeps the sign of the dividend, so the result lies between -360 and
                    // 360 before wrapping: start 170 and now -170 give 340, which wraps to -20.
                    float degrees = (float) ((start - now) % 360.0);
                    if (degrees < -180.0f) {
                        degrees += 360.0f;
                    } else if (degrees > 180.0f) {
                        degrees -= 360.0f;
                    }
                    angle = degrees;
                    if (listener != null) {
                        listener.onRotate(this);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                int id = event.getPointerId(event.getActionIndex());
                // Lifting either tracked finger ends the pair. If the first finger lifted, its id
                // stays in firstId and findPointerIndex fails for it, so rotation only resumes
                // after every finger is up and a new gesture starts.
                if (id == firstId || id == secondId) {
                    secondId = -1;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                firstId = -1;
                secondId = -1;
                break;
        }
        // Every event is consumed, including the ones it ignores.
        return true;
    }
}
