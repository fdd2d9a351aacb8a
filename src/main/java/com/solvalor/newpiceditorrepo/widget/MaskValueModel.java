/*
 * Shows a value from 0 to maxValue either as a row of tabs, where the selected tab index is the
 * value, or as a name with - and + buttons around a number. valueLabel tells which mode is active:
 * null for tabs, set for the stepper, and refresh highlights or relabels to match. Every click
 * goes through setValue, which clamps, redraws and then notifies both listeners with the same
 * value, even when it did not change.
 */
package com.solvalor.newpiceditorrepo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import beauty.shop.starlight.photo.editor.R;

/**
 * An int value in 0..maxValue picked either from a row of tabs or with a -/+ stepper. Each change
 * stores the value first, then tells the value listener and then the change listener.
 */
public class MaskValueModel extends LinearLayout {

    public interface IntChangeListener {
        void onTabChanged(int i);
    }

    public interface IntValueListener {
        void onValueChanged(int i);
    }

    public int value;
    public int maxValue;
    public IntValueListener valueListener;
    public IntChangeListener changeListener;
    private TextView valueLabel;

    public MaskValueModel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /** One tab per name; the tab index is the value. */
    public void setTabs(String[] names) {
        removeAllViews();
        valueLabel = null;
        // An empty array gives -1 here, but setValue still lands on 0 because the lower bound is
        // applied last.
        maxValue = names.length - 1;
        for (int i = 0; i < names.length; i++) {
            final int index = i;
            TextView tab = newText(names[i]);
            tab.setOnClickListener(v -> setValue(index));
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        // value is not reset here, so the tab matching the current value is highlighted.
        refresh();
    }

    /** A - and + button round the value, moving it by step. */
    public void setStepper(String name, int max, int step, int start) {
        removeAllViews();
        maxValue = max;
        // start is not clamped, and the label shows it as given until the first click.
        value = start;
        addView(newText(name), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        TextView minus = newText("-");
        minus.setOnClickListener(v -> setValue(value - step));
        addView(minus, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        valueLabel = newText(String.valueOf(value));
        addView(valueLabel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        TextView plus = newText("+");
        plus.setOnClickListener(v -> setValue(value + step));
        addView(plus, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setValue(int newValue) {
        // For max 10 and step 3, pressing + at 9 asks for 12 and stores 10.
        value = Math.max(0, Math.min(maxValue, newValue));
        refresh();
        if (valueListener != null) {
            valueListener.onValueChanged(value);
        }
        if (changeListener != null) {
            changeListener.onTabChanged(value);
        }
    }

    private TextView newText(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(16, 16, 16, 16);
        view.setTextColor(getResources().getColor(R.color.tool_text));
        return view;
    }

    private void refresh() {
        if (valueLabel != null) {
            valueLabel.setText(String.valueOf(value));
            return;
        }
        // In tab mode the children are only tabs, so child index i is tab value i.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setBackgroundResource(i == value ? R.color.tool_selected : R.color.tool_unselected);
        }
    }
}
