/*
 * Lets the user type a caption into a bubble over a photo, drag the bubble, and on Done pass a
 * full-size copy of the photo with the bubble drawn in to EditActivity.pushEditState. sourceBitmap
 * must be set before onViewCreated, which shows it; render returns null without it. Typing goes to
 * CalloutTextWatcher and styling to CalloutBindingListener, and the measured text size reaches the
 * shown bubble through applyText. render reads where the drag left the bubble and maps that
 * position back through the image view's matrix.
 */
package com.solvalor.newpiceditorrepo.ui.callout;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvalor.newpiceditorrepo.ui.edit.EditActivity;

import app.callout.CalloutBindingListener;
import app.callout.CalloutTextWatcher;
import beauty.shop.starlight.photo.editor.R;
import pic.editor.app.base.CloseableFragment;

/**
 * A speech bubble over the photo: the typed text is fitted into the bubble, the bubble can be
 * dragged, and Done draws photo and bubble into one bitmap for the editor.
 */
public class CalloutFragment extends CloseableFragment {

    public Bitmap sourceBitmap;
    public String text = "";
    /** In sp. */
    public float textSize = 30.0f;
    public AutoResizeTextView resizeTextView;
    public TextView calloutTextView;
    public ImageView imageView;
    public View bubble;
    /**
     * Offset from the touch point to the bubble's top-left, taken on each press, so the bubble
     * keeps the point that was grabbed under the finger instead of snapping its corner to it.
     */
    public float dragX, dragY;

    public static CalloutFragment newInstance(String param1, String param2) {
        CalloutFragment fragment = new CalloutFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_callout;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imageView = view.findViewById(R.id.imgCallout);
        bubble = view.findViewById(R.id.calloutBubble);
        resizeTextView = view.findViewById(R.id.tvCalloutResize);
        calloutTextView = view.findViewById(R.id.tvCallout);
        EditText input = view.findViewById(R.id.edCalloutText);
        imageView.setImageBitmap(sourceBitmap);
        input.addTextChangedListener(new CalloutTextWatcher(this));
        // Raw screen coordinates are used because the bubble itself moves, so coordinates relative
        // to it would shift on every move. Returning true for every action keeps the gesture, so
        // MOVE events keep arriving after DOWN.
        bubble.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                dragX = v.getX() - event.getRawX();
                dragY = v.getY() - event.getRawY();
            } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                v.setX(event.getRawX() + dragX);
                v.setY(event.getRawY() + dragY);
            }
            return true;
        });
        view.findViewById(R.id.btnCalloutCancel).setOnClickListener(v -> onBackPressed());
        view.findViewById(R.id.btnCalloutStyle).setOnClickListener(v -> new CalloutBindingListener(this).onCalloutSelected());
        // The fragment closes whether or not a result was pushed, for example when there is no
        // source bitmap.
        view.findViewById(R.id.btnCalloutDone).setOnClickListener(v -> {
            Bitmap result = render();
            if (result != null && getActivity() instanceof EditActivity) {
                ((EditActivity) getActivity()).pushEditState(result);
            }
            closeFragment();
        });
    }

    /** Leaves the tool; a session opened for this tool alone ends with it. */
    @Override
    public void onBackPressed() {
        closeFragment();
        ((EditActivity) getActivity()).finishIfNeeded();
    }

    /** Shows the text at the size the measuring view found for it. */
    public void applyText(String text) {
        calloutTextView.setText(text);
        // Pixel unit, because getTextSize returns pixels; passing that value as sp would scale it
        // a second time.
        calloutTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resizeTextView.getTextSize());
    }

    /** The photo at full size with the bubble drawn where it sits on screen. */
    public Bitmap render() {
        if (sourceBitmap == null) {
            return null;
        }
        Bitmap result = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Matrix inverse = new Matrix();
        // The image matrix maps bitmap pixels into the view's content area, so its inverse maps
        // screen positions back to bitmap pixels. For example, a photo shown at 0.5 scale puts a
        // bubble at content x 100 at bitmap x 200, drawn at twice its on-screen size. If the
        // matrix cannot be inverted, the plain copy is returned.
        if (imageView.getImageMatrix().invert(inverse)) {
            canvas.concat(inverse);
            // Padding is subtracted because the image matrix is measured from the content area,
            // not from the view's edge.
            canvas.translate(bubble.getX() - imageView.getPaddingLeft(), bubble.getY() - imageView.getPaddingTop());
            bubble.draw(canvas);
        }
        return result;
    }
}
