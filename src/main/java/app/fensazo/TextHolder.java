package app.fensazo;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import model.TransformHolder;

/**
 * A sticker view held by TextStickerFrameLayout. The frame picks the child with the best touch
 * score, calls onTouchDown on it and then hands it the rest of the gesture via dispatchTouchEvent.
 */
public abstract class TextHolder extends View {

    public interface OnDecorateViewTouchUp {
        void onTouchUp(TextHolder self);
    }

    /**
     * The sticker's transform, handed out as the same object, not a copy.
     */
    public TransformHolder data = new TransformHolder();
    public OnDecorateViewTouchUp onDecorateViewTouchUp;
    /**
     * Opaque to this class; only stored and redrawn.
     */
    public Object decorateState;

    public TextHolder(Context context) {
        super(context);
    }

    /** Below 0 when the point misses this sticker; the higher, the better the hit. */
    public abstract float getTouchScore(float x, float y);

    public abstract void setDecorateViewSelected(boolean selected);

    public abstract void onTouchDown(float x, float y);

    public TransformHolder getData() {
        return data;
    }

    public void setOnDecorateViewTouchUp(OnDecorateViewTouchUp listener) {
        this.onDecorateViewTouchUp = listener;
    }

    /** Keeps the host's decorate state, reported back at each touch-up. */
    public void setDecorateState(Object state) {
        this.decorateState = state;
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The view's own handling runs before the touch-up is reported.
        boolean handled = super.dispatchTouchEvent(event);
        // Only ACTION_UP reports; a cancelled gesture does not.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && onDecorateViewTouchUp != null) {
            onDecorateViewTouchUp.onTouchUp(this);
        }
        return handled;
    }
}
