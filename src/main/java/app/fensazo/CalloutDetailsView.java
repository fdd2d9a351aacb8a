/*
 * Builds a callout in code: a fixed-size FrameLayout with the bubble background, an
 * AutoResizeTextView filling it inside a margin, and a close image in its top-end corner. While
 * dragged, the view moves itself by setting its X and Y from raw screen positions.
 */
package app.fensazo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvalor.newpiceditorrepo.ui.callout.AutoResizeTextView;

import beauty.shop.starlight.photo.editor.R;

/**
 * A callout bubble placed on the photo: fitted text on the bubble shape, dragged with a finger,
 * and a close mark that removes it and tells the listener.
 */
public class CalloutDetailsView extends FrameLayout {

    public interface DetailsListener {
        void onDetailsClosed();
    }

    public AutoResizeTextView autoResizeTextView;
    public DetailsListener listener;
    public ImageView closeView;
    public float dragX, dragY;

    public CalloutDetailsView(Context context, DetailsListener listener) {
        super(context);
        this.listener = listener;
        // 160dp wide and 120dp high; pad is an eighth of the width, 20dp, used for the text margin
        // and, doubled, for the 40dp close button.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160.0f, context.getResources().getDisplayMetrics());
        int pad = size / 8;
        setLayoutParams(new FrameLayout.LayoutParams(size, size * 3 / 4));
        setBackgroundResource(R.drawable.bg_callout_bubble);
        autoResizeTextView = new AutoResizeTextView(context);
        autoResizeTextView.setGravity(Gravity.CENTER);
        autoResizeTextView.setTextColor(Color.BLACK);
        autoResizeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30.0f);
        autoResizeTextView.setText("...");
        LayoutParams textParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        textParams.setMargins(pad, pad, pad, pad);
        addView(autoResizeTextView, textParams);
        ImageView close = closeView = new ImageView(context);
        close.setImageResource(R.drawable.ic_delete);
        // The view takes itself out of any ViewGroup parent first, then tells the listener if one
        // is set.
        close.setOnClickListener(v -> {
            if (getParent() instanceof android.view.ViewGroup) {
                ((android.view.ViewGroup) getParent()).removeView(this);
            }
            if (this.listener != null) {
                this.listener.onDetailsClosed();
            }
        });
        addView(close, new LayoutParams(pad * 2, pad * 2, Gravity.TOP | Gravity.END));
    }

    public void setTypeface(Typeface typeface) {
        autoResizeTextView.setTypeface(typeface);
    }

    public TextView getAutoResizeTextView() {
        return autoResizeTextView;
    }

    public CharSequence getText() {
        return autoResizeTextView.getText();
    }

    /** 0 to 100. */
    public void setOpacity(int opacity) {
        // Opacity 50 gives alpha 0.5 on the whole bubble, the text and the close mark included.
        setAlpha(opacity / 100.0f);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Keeps the offset between the view's position and the finger in raw screen
            // coordinates, which do not shift as the view itself moves.
            dragX = getX() - event.getRawX();
            dragY = getY() - event.getRawY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Adds the saved offset back, so the point first touched stays under the finger.
            setX(event.getRawX() + dragX);
            setY(event.getRawY() + dragY);
        }
        // Always true, so once touched the view keeps getting every event of the gesture.
        return true;
    }
}
