/*
 * Shows a lasso DrawingView over sourceBitmap. On Next it either pushes the lasso crop to
 * EditActivity as a new edit state and pops this screen, or, when the dispersion argument is set,
 * passes the source, the lasso path and the view's matrix to a DispersionFragment shown on top.
 * sourceBitmap must be assigned before onCreateView runs, because each DrawingView is built from
 * it. While the dispersion editor is showing, Back is routed to that editor's cancel button.
 */
package com.solvalor.newpiceditorrepo.ui.freecrop;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.solvalor.newpiceditorrepo.ui.edit.EditActivity;

import app.fensazo.DrawingView;
import app.ui.dispersion.DispersionFragment;
import beauty.shop.starlight.photo.editor.R;
import common.util.MatrixUtils;

/**
 * Free crop: the user draws a lasso over the photo. Next crops the photo to it (transparent
 * outside) as a new edit, or, in dispersion mode, opens the dispersion editor on the lassoed part.
 */
public class FreeCropFragment extends Fragment {
    public View progressNext, btnNext;
    public Bitmap sourceBitmap;
    public boolean dispersion;
    public DrawingView drawView;

    public static FreeCropFragment newInstance(String path, boolean dispersion) {
        FreeCropFragment fragment = new FreeCropFragment();
        Bundle args = new Bundle();
        args.putString("path", path);
        args.putBoolean("dispersion", dispersion);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_free_crop, container, false);
        // Missing arguments leave plain crop mode.
        dispersion = getArguments() != null && getArguments().getBoolean("dispersion");
        progressNext = rootView.findViewById(R.id.progressNext);
        btnNext = rootView.findViewById(R.id.btnNext);
        // The spinner stays hidden until a dispersion run starts in next().
        progressNext.setVisibility(View.INVISIBLE);
        btnNext.setOnClickListener(v -> next());
        rootView.findViewById(R.id.button_cancel_action).setOnClickListener(v -> onBackPressed());
        rootView.findViewById(R.id.btnReset).setOnClickListener(v -> {
            // Reset discards the lasso by building a new DrawingView rather than clearing the old
            // one.
            drawView = new DrawingView(getContext(), sourceBitmap, null);
            showDrawView(rootView);
        });
        drawView = new DrawingView(getContext(), sourceBitmap, null);
        showDrawView(rootView);
        Toast.makeText(getContext(), R.string.toast_draw, Toast.LENGTH_SHORT).show();
        return rootView;
    }

    /** Fits the photo below the header and shows a fresh lasso view. */
    public void showDrawView(View rootView) {
        int header = (int) getResources().getDimension(R.dimen.height_toolbar);
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        // The height left for the photo is the screen height less the toolbar, a 24 dp margin and
        // EditActivity.adHeight; a 2000 px screen with a 168 px toolbar, a 72 px margin and a 150
        // px ad leaves 1610 px.
        drawView.setupMatrix(MatrixUtils.fitMatrix(sourceBitmap, getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels - header - margin - EditActivity.adHeight));
        FrameLayout frame = rootView.findViewById(R.id.linear);
        // Clearing the frame first keeps only the current draw view after a reset.
        frame.removeAllViews();
        frame.addView(drawView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void next() {
        // An unclosed lasso only gets the draw hint again.
        if (!drawView.pathClosed) {
            Toast.makeText(getContext(), R.string.toast_draw, Toast.LENGTH_SHORT).show();
            return;
        }
        EditActivity activity = (EditActivity) requireActivity();
        if (dispersion) {
            // Next turns into a spinner so the dispersion editor is not opened a second time.
            btnNext.setVisibility(View.INVISIBLE);
            progressNext.setVisibility(View.VISIBLE);
            DispersionFragment fragment = new DispersionFragment();
            fragment.sourceBitmap = sourceBitmap;
            fragment.cropPath = drawView.getBitmapPath();
            fragment.matrix = drawView.matrix;
            fragment.listener = activity.resultCallback;
            activity.showFragment(fragment, "dispersionFragment");
        } else {
            activity.pushEditState(drawView.getCroppedBitmap());
            activity.getSupportFragmentManager().popBackStack();
        }
    }

    /** Back leaves the dispersion editor if it is open (as its cancel), otherwise this screen. */
    public void onBackPressed() {
        EditActivity activity = (EditActivity) requireActivity();
        Fragment top = activity.getSupportFragmentManager().findFragmentByTag("dispersionFragment");
        // While the dispersion editor has a view, its own cancel handling runs and this screen
        // stays open.
        if (top instanceof DispersionFragment && top.getView() != null) {
            top.getView().findViewById(R.id.button_cancel_action).performClick();
            return;
        }
        activity.getSupportFragmentManager().popBackStack();
        activity.finishIfNeeded();
    }
}
