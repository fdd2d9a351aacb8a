/*
 * Each pass works from the current text size downwards, so the text only ever shrinks: a shorter
 * text later on keeps the smaller size.
 */
package com.solvalor.newpiceditorrepo.ui.callout;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view that, at each layout, shrinks its text size until the text fits its box, and then
 * tells the resize listener.
 */
public class AutoResizeTextView extends AppCompatTextView {

    public interface OnTextResizeListener {
        void onTextResize();
    }

    public OnTextResizeListener mTextResizeListener;
    public float minTextSize;

    public AutoResizeTextView(Context context) {
        this(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8sp in pixels, the same unit that getTextSize and the loop below use.
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8.0f, context.getResources().getDisplayMetrics());
    }

    public void setmTextResizeListener(OnTextResizeListener listener) {
        this.mTextResizeListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int height = bottom - top - getCompoundPaddingTop() - getCompoundPaddingBottom();
        // Nothing to fit before the view has a measured inner box.
        if (width <= 0 || height <= 0) {
            return;
        }
        float size = getTextSize();
        TextPaint paint = new TextPaint(getPaint());
        // Steps down 1px at a time, laying the text out at the box width on each try. At 40px, if
        // the text needs 4 lines where 3 fit, sizes 39, 38 and so on are tried until the height
        // fits or minTextSize is reached.
        while (size > minTextSize) {
            paint.setTextSize(size);
            StaticLayout layout = new StaticLayout(getText(), paint, width, Layout.Alignment.ALIGN_NORMAL, getLineSpacingMultiplier(), getLineSpacingExtra(), true);
            if (layout.getHeight() <= height) {
                break;
            }
            size -= 1.0f;
        }
        // Only set on a change, since setTextSize asks for a new layout and this method would run
        // again.
        if (size != getTextSize()) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
        if (mTextResizeListener != null) {
            mTextResizeListener.onTextResize();
        }
    }
}
