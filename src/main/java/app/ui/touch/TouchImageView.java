/*
 * Routes each touch to the set interface and reports it consumed only when that returns true. With
 * none set it returns false and ImageView's own handling is skipped. Panel implements the
 * interface to pass touches to its control view.
 */
package app.ui.touch;

import android.content.Context;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that hands its touches to an OnTouchInterface while one is set.
 */
public class TouchImageView extends AppCompatImageView {
    public OnTouchInterface touchInterface;

    public TouchImageView(Context context) {
        super(context);
    }

    public void setOnTouchInterface(OnTouchInterface touchInterface) {
        this.touchInterface = touchInterface;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touchInterface != null && touchInterface.onImageTouch(event);
    }

    public interface OnTouchInterface {
        boolean onImageTouch(MotionEvent event);
    }
}
