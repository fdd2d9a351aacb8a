package com.solvalor.newpiceditorrepo.ui.tool;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import beauty.shop.starlight.photo.editor.R;

import app.photo.editor.util.BitmapTask;

/**
 * A one-slider tool started by EditActivity for a result. It decodes the image named by the "path"
 * extra, and Apply writes the result to the private file "temp" (which the editor reads back) and
 * returns RESULT_OK. Back returns RESULT_CANCELED.
 */
public abstract class ToolActivity extends AppCompatActivity {
    /**
     * Decoded from the "path" extra in onCreate and read by Panel as the input.
     */
    public Bitmap sourceBitmap;

    public abstract int getTitleId();

    public abstract Bitmap render(Bitmap input, int progress);

    public int getMax() {
        return 100;
    }

    public int getDefaultProgress() {
        return 0;
    }

    /** A line shown over the image, or 0 for none. */
    public int getHintId() {
        return 0;
    }

    public boolean onImageTouch(Panel panel, int action, float x, float y) {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tool);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decoded as a mutable bitmap.
        options.inMutable = true;
        sourceBitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("path"), options);
        // After recreation the fragment manager restores the Panel itself, so adding it again
        // would stack two panels.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.toolContainer, new Panel()).commit();
        }
    }

    /** Writes the result where the editor reads it and returns to the editor. */
    public void onApply(Bitmap result) {
        // RESULT_OK is set only when the write succeeds. Otherwise the activity finishes with its
        // default result, RESULT_CANCELED.
        if (BitmapTask.writePrivate(this, result, "temp")) {
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /** The panel of the activity; it asks the activity for title, rendering and touches. */
    public static class Panel extends SliderToolFragment {

        public ToolActivity host() {
            return (ToolActivity) getActivity();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = super.onCreateView(inflater, container, savedInstanceState);
            // tvHint is found by super.onCreateView, so this has to come after that call.
            if (host().getHintId() != 0) {
                tvHint.setText(host().getHintId());
                tvHint.setVisibility(View.VISIBLE);
            }
            return view;
        }

        @Override
        public int getTitleId() {
            return host().getTitleId();
        }

        @Override
        public int getMax() {
            return host().getMax();
        }

        @Override
        public int getDefaultProgress() {
            return host().getDefaultProgress();
        }

        @Override
        public Bitmap getInput() {
            return host().sourceBitmap;
        }

        @Override
        public Bitmap render(Bitmap input, int progress) {
            return host().render(input, progress);
        }

        @Override
        public boolean onImageTouch(int action, float x, float y) {
            // Passes the panel itself so the activity can reach it from the touch handler.
            return host().onImageTouch(this, action, x, y);
        }

        @Override
        public void apply() {
            // Overridden so the base class's EditActivity cast is never reached under a
            // ToolActivity.
            host().onApply(resultBitmap);
        }

        @Override
        public void onBackPressed() {
            // Leaves the result and finishing to the activity instead of closing the fragment.
            host().onBackPressed();
        }
    }
}
