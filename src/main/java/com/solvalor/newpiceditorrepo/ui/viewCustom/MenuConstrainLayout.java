/*
 * A ConstraintLayout that works as a two-state menu item. It captures its ImageView and TextView
 * children as they are added, and setSelected swaps the image resource and text color between a
 * normal pair and a selected pair. Every addView and addViewInLayout overload passes the child
 * through recordChildView, so children from XML inflation and children added in code are both
 * caught. The four setters only store values; setSelected has to run afterwards for them to
 * appear.
 */
package com.solvalor.newpiceditorrepo.ui.viewCustom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public class MenuConstrainLayout extends ConstraintLayout {
    public int colorText;
    public int colorTextSelect;
    public ImageView imageView;
    public int imageResNormal;
    public int imageResSelect;
    public TextView textView;

    public MenuConstrainLayout(Context context) {
        super(context);
    }

    public MenuConstrainLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public MenuConstrainLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    /**
     * ImageView is tested first, and any other TextView subclass, such as a Button or an EditText,
     * lands in textView. When there are several children of one kind, the last one added is kept.
     */
    public final void recordChildView(View view) {
        if (view instanceof ImageView) {
            this.imageView = (ImageView) view;
        } else if (view instanceof TextView) {
            this.textView = (TextView) view;
        }
    }

    /**
     * Whether the child is recorded before or after super makes no difference. Some ViewGroup
     * overloads call others, so a child may be recorded twice, which stores the same reference
     * again.
     */
    public void addView(View view) {
        super.addView(view);
        recordChildView(view);
    }

    public void addView(View view, int i) {
        recordChildView(view);
        super.addView(view, i);
    }

    public void addView(View view, int i, int i2) {
        recordChildView(view);
        super.addView(view, i, i2);
    }

    public void addView(View view, int i, ViewGroup.LayoutParams layoutParams) {
        recordChildView(view);
        super.addView(view, i, layoutParams);
    }

    public void addView(View view, ViewGroup.LayoutParams layoutParams) {
        super.addView(view, layoutParams);
        recordChildView(view);
    }

    public boolean addViewInLayout(View view, int i, ViewGroup.LayoutParams layoutParams) {
        recordChildView(view);
        return super.addViewInLayout(view, i, layoutParams);
    }

    public boolean addViewInLayout(View view, int i, ViewGroup.LayoutParams layoutParams, boolean z) {
        recordChildView(view);
        return super.addViewInLayout(view, i, layoutParams, z);
    }

    public ImageView getImageView() {
        return this.imageView;
    }

    public TextView getTextView() {
        return this.textView;
    }

    public void setColorText(int i) {
        this.colorText = i;
    }

    public void setColorTextSelect(int i) {
        this.colorTextSelect = i;
    }

    public void setResDrawableImv(int i) {
        this.imageResNormal = i;
    }

    public void setResDrawableSelect(int i) {
        this.imageResSelect = i;
    }

    /**
     * This acts only on the captured children and skips any that is null. Fields that were never
     * set are 0, so a text color of 0 would be fully transparent.
     */
    public void setSelected(boolean z) {
        if (z) {
            ImageView imageView = this.imageView;
            if (imageView != null) {
                imageView.setImageResource(this.imageResSelect);
            }
            TextView textView = this.textView;
            if (textView != null) {
                textView.setTextColor(this.colorTextSelect);
                return;
            }
            return;
        }
        ImageView imageView2 = this.imageView;
        if (imageView2 != null) {
            imageView2.setImageResource(this.imageResNormal);
        }
        TextView textView2 = this.textView;
        if (textView2 != null) {
            textView2.setTextColor(this.colorText);
        }
    }
}
