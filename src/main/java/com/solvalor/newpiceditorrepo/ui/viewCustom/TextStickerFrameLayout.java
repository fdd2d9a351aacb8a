package com.solvalor.newpiceditorrepo.ui.viewCustom;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import app.fensazo.TextHolder;

/**
 * Sends each gesture to one TextHolder child: the one scoring highest at the down point keeps the
 * rest of the gesture until the pointer goes up or the gesture is cancelled.
 */
public class TextStickerFrameLayout extends FrameLayout {
    public TextHolder activeChild = null;
    public int activeIndex = -1;

    public TextStickerFrameLayout(Context context) {
        super(context);
    }

    public TextStickerFrameLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public TextStickerFrameLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @TargetApi(21)
    public TextStickerFrameLayout(Context context, AttributeSet attributeSet, int i, int i2) {
        super(context, attributeSet, i, i2);
    }

    public boolean onTouchEvent(MotionEvent motionEvent) {
        // The action is masked so that secondary-pointer events arrive as their base codes: 0
        // down, 1 up, 2 move, 3 cancel, 5 pointer down, 6 pointer up.
        int action = motionEvent.getAction() & MotionEvent.ACTION_MASK;
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
                if (action != MotionEvent.ACTION_MOVE) {
                    if (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP) {
                        TextHolder textHolder = this.activeChild;
                        if (textHolder != null) {
                            textHolder.dispatchTouchEvent(motionEvent);
                        }
                    }
                } else {
                    TextHolder textHolder2 = this.activeChild;
                    if (textHolder2 != null) {
                        textHolder2.dispatchTouchEvent(motionEvent);
                    }
                }
            } else {
                TextHolder textHolder3 = this.activeChild;
                if (textHolder3 != null) {
                    textHolder3.dispatchTouchEvent(motionEvent);
                }
                // The last up or a cancel ends the gesture, so the next down picks a child again.
                this.activeChild = null;
                this.activeIndex = -1;
            }
        } else {
            float x = motionEvent.getX();
            float y = motionEvent.getY();
            // Starting at -1 means any score of 0 or more can win. If every score is -1 or below,
            // no child is picked. On equal scores the lower index wins.
            float bestScore = -1.0f;
            int bestIndex = -1;
            // Pick the child with the highest touch score at the pointer position
            if (getChildCount() > 0) {
                for (int i = 0; i < getChildCount(); i++) {
                    float score = ((TextHolder) getChildAt(i)).getTouchScore(x, y);
                    if (score > bestScore) {
                        bestIndex = i;
                        bestScore = score;
                    }
                }
            }
            this.activeIndex = bestIndex;
            if (this.activeIndex >= 0) {
                if (getChildCount() > 0) {
                    for (int i = 0; i < getChildCount(); i++) {
                        // Other children lose their selection. The picked one is left to handle
                        // itself through onTouchDown.
                        if (i != this.activeIndex) {
                            ((TextHolder) getChildAt(i)).setDecorateViewSelected(false);
                        }
                    }
                }
                this.activeChild = (TextHolder) getChildAt(this.activeIndex);
                this.activeChild.onTouchDown(x, y);
                this.activeChild.dispatchTouchEvent(motionEvent);
            }
        }
        // Returning false when no child was picked lets the touch pass to views below. After an up
        // or a cancel this is always false, because the index has just been reset.
        return this.activeIndex >= 0;
    }
}
