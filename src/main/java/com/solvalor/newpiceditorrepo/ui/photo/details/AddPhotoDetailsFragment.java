/*
 * Shows the source image with a sticker container sized to the image as fitted in the frame, so
 * the container and the image share one coordinate space. Add and Replace open the gallery chooser
 * over the tool. registerSticker and the edit-mode listener keep currentSticker, stickerView and
 * the Replace button in step. Done scales the container's children up to the bitmap's width, draws
 * them into a copy, pushes it to EditActivity and pops the back stack. Back pops and asks the
 * activity to finish if needed.
 */
package com.solvalor.newpiceditorrepo.ui.photo.details;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import beauty.shop.starlight.photo.editor.R;

import com.solvalor.newpiceditorrepo.ui.edit.EditActivity;
import com.solvalor.newpiceditorrepo.ui.viewCustom.TextStickerFrameLayout;

import e.v.AppUtils;

import app.editor.core.ui.sticker.text.TextFragmentView;
import app.editor.core.ui.sticker.text.TextStickerManager;
import app.fensazo.TextHolder;
import app.gallery.chooser.GalleryChooserFragment;
import app.ui.sticker.view.StickerView;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The Add Photo tool: photos picked in the gallery chooser are laid over the image as stickers
 * that can be moved, zoomed, turned, replaced and deleted. Done draws them into the image and
 * hands it to the editor; Back leaves the image unchanged.
 */
public class AddPhotoDetailsFragment extends Fragment {

    /**
     * Must be set before the view is built: onCreateView shows it, and fitContainer returns early
     * while it is null.
     */
    public Bitmap sourceBitmap;
    public FragmentActivity activity;
    public Context context;

    public ImageView imageView;
    public TextStickerFrameLayout textAndStickerViewContainer;
    public View btnReplace;

    /**
     * currentSticker and stickerView are assigned together on select and cleared together on
     * delete, so they point to the same sticker.
     */
    public StickerView currentSticker;
    public StickerView stickerView;
    /**
     * Set by openGallery: true when the gallery was opened through Replace, false when opened
     * through Add.
     */
    public boolean replacingSticker = false;
    /**
     * Insertion-ordered map from each sticker to its bitmap; an entry leaves it when its sticker
     * is deleted.
     */
    public Map<StickerView, Bitmap> stickerBitmaps = new LinkedHashMap<>();
    public Bitmap deleteIcon;
    public Bitmap zoomIcon;
    /**
     * Refilled by fitContainer on every layout change of the frame.
     */
    public PhotoLayoutInfo layoutInfo = new PhotoLayoutInfo();

    public TextStickerManager textStickerManager = new TextStickerManager();
    public TextFragmentView.TextCanvasListener textCanvasListener = new TextFragmentView.TextCanvasListener() {
        @Override
        public void onTextCanvasChanged(TextFragmentView textFragmentView) {
            // Redraws the container so edits to a text sticker show at once.
            textAndStickerViewContainer.invalidate();
        }
    };

    /** A sticker picked for editing becomes the one Replace works on; a deleted one is forgotten. */
    public StickerView.StickerViewEditModeListener editModeListener = new StickerView.StickerViewEditModeListener() {
        @Override
        public void onStickerSelected(StickerView sticker) {
            currentSticker = sticker;
            stickerView = sticker;
            btnReplace.setVisibility(View.VISIBLE);
        }

        @Override
        public void onStickerDeleted(StickerView sticker) {
            stickerBitmaps.remove(sticker);
            if (currentSticker == sticker) {
                currentSticker = null;
                stickerView = null;
                // Replace is hidden as soon as no sticker is current, so it is not offered for a
                // deleted sticker.
                btnReplace.setVisibility(View.GONE);
            }
        }
    };

    /** Where the image lies in the sticker container, in the container's pixels. */
    public static class PhotoLayoutInfo {
        /**
         * fitContainer sets this to the same value as frameWidth.
         */
        public float viewWidth;
        public float frameWidth;
        public float frameTop;
        public float frameHeight;

        public PointF getCenter() {
            // Centre of the fitted image. frameTop is 0 after fitContainer, so a 1080 x 540 image
            // gives (540, 270).
            return new PointF(frameWidth / 2.0F, frameTop + frameHeight / 2.0F);
        }

        public PointF getBottomPoint() {
            // Middle of the image's bottom edge, (540, 540) for the same 1080 x 540 image.
            return new PointF(frameWidth / 2.0F, frameTop + frameHeight);
        }
    }

    /** The gallery's way back to this fragment, the one that opened the gallery. */
    public static class PhotoDetailsCallback implements GalleryChooserFragment.SelectionListener {
        public AddPhotoDetailsFragment fragment;

        public PhotoDetailsCallback(AddPhotoDetailsFragment fragment) {
            this.fragment = fragment;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Stored once on attach. The click handlers and applyPhotos use this field rather than
        // calling getActivity.
        this.activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_add_photo_details, container, false);
        imageView = (ImageView) rootView.findViewById(R.id.imgPhotoSource);
        textAndStickerViewContainer = (TextStickerFrameLayout) rootView.findViewById(R.id.textAndStickerViewContainer);
        btnReplace = rootView.findViewById(R.id.btnReplacePhoto);
        imageView.setImageBitmap(sourceBitmap);

        final View frame = rootView.findViewById(R.id.photoFrame);
        // Refits the container on every layout change of the frame, so a resize keeps the
        // container and the image aligned.
        frame.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                fitContainer(right - left, bottom - top);
            }
        });
        rootView.findViewById(R.id.btnCancelPhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        rootView.findViewById(R.id.btnDonePhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyPhotos();
            }
        });
        rootView.findViewById(R.id.btnAddPhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGallery(false);
            }
        });
        btnReplace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGallery(true);
            }
        });
        return rootView;
    }

    /** Sizes the sticker container to the image as fitted in the frame, so both share coordinates. */
    public void fitContainer(int frameWidth, int frameHeight) {
        // There is nothing to fit before the image is set, and a frame without size would give a
        // zero-sized container.
        if (sourceBitmap == null || frameWidth <= 0 || frameHeight <= 0) {
            return;
        }
        // Fit-inside scale, the smaller of the two ratios. A 2000 x 1000 image in a 1080 x 1200
        // frame gives min(0.54, 1.2) = 0.54, so the container becomes 1080 x 540.
        float scale = Math.min((float) frameWidth / sourceBitmap.getWidth(), (float) frameHeight / sourceBitmap.getHeight());
        int width = Math.round(sourceBitmap.getWidth() * scale);
        int height = Math.round(sourceBitmap.getHeight() * scale);
        layoutInfo.viewWidth = width;
        layoutInfo.frameWidth = width;
        layoutInfo.frameTop = 0;
        layoutInfo.frameHeight = height;
        ViewGroup.LayoutParams params = textAndStickerViewContainer.getLayoutParams();
        // Only a real size change is applied, so repeated callbacks with the same size request no
        // further layout.
        if (params.width != width || params.height != height) {
            params.width = width;
            params.height = height;
            // Posted so the layout request runs after the layout pass that delivered this
            // callback, not during it.
            textAndStickerViewContainer.post(new Runnable() {
                @Override
                public void run() {
                    textAndStickerViewContainer.requestLayout();
                }
            });
        }
    }

    /** Opens the gallery over this tool; replace picks one photo for the selected sticker. */
    public void openGallery(boolean replace) {
        GalleryChooserFragment gallery = new GalleryChooserFragment();
        gallery.callback = new PhotoDetailsCallback(this);
        // Replace works on one photo for the selected sticker, so it runs the gallery in single
        // mode with pendingSubmit on. Add leaves both off.
        gallery.singleMode = replace;
        gallery.pendingSubmit = replace;
        replacingSticker = replace;
        // The gallery is added over the tool's root under the tag "galleryFragment", with no back
        // stack entry.
        activity.getSupportFragmentManager().beginTransaction()
                .add(R.id.photoDetailsRoot, gallery, "galleryFragment").commit();
    }

    /** Selects a newly placed sticker and makes it the current one. */
    public void registerSticker(StickerView sticker) {
        // Every child is cast to TextHolder, so the container must hold only TextHolder views. All
        // of them are deselected before the new one is marked.
        for (int i = 0; i < textAndStickerViewContainer.getChildCount(); i++) {
            ((TextHolder) textAndStickerViewContainer.getChildAt(i)).setDecorateViewSelected(false);
        }
        sticker.setDecorateViewSelected(true);
        // Routed through the edit-mode listener so currentSticker, stickerView and the Replace
        // button are set the same way as when a sticker is picked by hand.
        editModeListener.onStickerSelected(sticker);
    }

    /** The image with every sticker drawn into it at the image's own size. */
    public Bitmap createResultBitmap() {
        // A mutable ARGB_8888 copy, so sourceBitmap itself is not drawn on.
        Bitmap result = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        // Converts container pixels to bitmap pixels. A 2000-pixel-wide bitmap under a
        // 1080-pixel-wide container gives about 1.85. The same factor serves both axes because the
        // container keeps the image's aspect ratio.
        float scale = (float) result.getWidth() / textAndStickerViewContainer.getWidth();
        canvas.scale(scale, scale);
        for (int i = 0; i < textAndStickerViewContainer.getChildCount(); i++) {
            TextHolder holder = (TextHolder) textAndStickerViewContainer.getChildAt(i);
            // Deselected first so selection decorations stay out of the saved image.
            holder.setDecorateViewSelected(false);
            holder.draw(canvas);
        }
        return result;
    }

    public void applyPhotos() {
        // When AppUtils reports the activity as not alive, nothing is drawn or pushed.
        if (!AppUtils.isActivityAlive(activity)) {
            Toast.makeText(activity, "Don't save image!!!", Toast.LENGTH_SHORT).show();
            return;
        }
        // With no children there is nothing to draw, and a zero container width would make the
        // scale in createResultBitmap infinite. In both cases the source is handed over unchanged.
        Bitmap result = textAndStickerViewContainer.getChildCount() == 0 || textAndStickerViewContainer.getWidth() == 0
                ? sourceBitmap : createResultBitmap();
        ((EditActivity) activity).pushEditState(result);
        // The state is pushed before popping, so the editor already holds the new image when this
        // tool leaves.
        activity.getSupportFragmentManager().popBackStack();
    }

    public void onBackPressed() {
        // Back pushes nothing; the activity then decides whether it should finish.
        activity.getSupportFragmentManager().popBackStack();
        ((EditActivity) activity).finishIfNeeded();
    }
}
