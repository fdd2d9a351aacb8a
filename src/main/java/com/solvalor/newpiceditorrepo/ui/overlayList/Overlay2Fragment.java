/*
 * Lists every file under assets "overlay2" as thumbnails in a horizontal row, placed above the
 * slider's footer, and keeps the chosen asset's decoded picture in overlayBitmap. Choosing a
 * thumbnail decodes that asset and, once the preview exists, re-renders. render copies the input
 * and stretches the overlay across it, with an opacity taken from the slider. The first asset is
 * chosen while the view is still being built.
 */
package com.solvalor.newpiceditorrepo.ui.overlayList;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.photo.editor.adapter.ThumbnailAdapter;

import com.solvalor.newpiceditorrepo.ui.tool.SliderToolFragment;
import com.solvalor.newpiceditorrepo.ui.tool.ToolBitmaps;

import beauty.shop.starlight.photo.editor.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the overlay pictures of assets/overlay2 in a row, the first one chosen; the chosen one is
 * laid over the image, scaled to it. The slider sets its opacity.
 */
public class Overlay2Fragment extends SliderToolFragment {
    /**
     * Decoded picture of the chosen asset. It stays null when decoding fails or the folder is
     * empty, and render then returns a plain copy.
     */
    public Bitmap overlayBitmap;
    public ThumbnailAdapter overlayAdapter;
    public RecyclerView rcvOverlay;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        List<String> paths = new ArrayList<>();
        try {
            for (String name : getActivity().getAssets().list("overlay2")) {
                paths.add("overlay2/" + name);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        overlayAdapter = new ThumbnailAdapter(paths);
        overlayAdapter.onItemClickListener = this::chooseOverlay;
        // Skipped for an empty folder, because choosing position 0 would index an empty list.
        if (!paths.isEmpty()) {
            chooseOverlay(0);
        }
        ViewGroup view = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        rcvOverlay = new RecyclerView(getActivity());
        rcvOverlay.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        rcvOverlay.setAdapter(overlayAdapter);
        // the row sits above the slider
        view.addView(rcvOverlay, view.indexOfChild(supportFooter),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /** Marks the overlay at position and shows it over the image. */
    public void chooseOverlay(int position) {
        overlayAdapter.selectItem(position);
        try (InputStream in = getActivity().getAssets().open(overlayAdapter.assetPaths.get(position))) {
            overlayBitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The guard skips refresh while imvPreview is null, so a choice made before the preview
        // exists only stores the bitmap.
        if (imvPreview != null) {
            refresh();
        }
    }

    @Override
    public int getTitleId() {
        return R.string.overlay_list_lable;
    }

    @Override
    public Bitmap render(Bitmap input, int progress) {
        Bitmap result = ToolBitmaps.copy(input);
        if (overlayBitmap != null) {
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            // Slider progress becomes a paint alpha on a 0 to 255 scale, using integer division:
            // progress 50 gives 50 * 255 / 100 = 127.
            paint.setAlpha(progress * 255 / 100);
            // A null source rect takes the whole overlay, and the destination is the full input,
            // so the overlay is stretched to the image's width and height without keeping its
            // aspect ratio.
            new Canvas(result).drawBitmap(overlayBitmap, null, new Rect(0, 0, input.getWidth(), input.getHeight()), paint);
        }
        return result;
    }
}
