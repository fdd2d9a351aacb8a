/*
 * Builds the sticker screen: a preview of sourceBitmap, a container of StickerView2 children over
 * it, an eraser layer, and a tabbed ViewPager of sticker packs. Tapping a pack item decodes its
 * bitmap and adds a sticker, which selectSticker makes current. updateControls then switches
 * between sticker and eraser controls based on currentSticker and on eraserSticker, which
 * openEraser sets and closeEraser clears. Done maps each sticker's matrix from screen to bitmap
 * coordinates, draws it into a copy of the picture, pops this fragment and pushes the result to
 * EditActivity.
 */
package com.solvalor.newpiceditorrepo.ui.sticker;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.solvalor.newpiceditorrepo.ui.edit.EditActivity;
import com.solvalor.newpiceditorrepo.ui.sticker.sticker.StickerChildFragment;
import com.solvalor.newpiceditorrepo.ui.viewCustom.CircleSizePaint;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.editor.overlay.EraserView;
import app.editor.overlay.StickerItem;
import app.photo.editor.feature.sticker.view.StickerView2;
import app.ui.sticker.EraserHardnessListener;
import app.ui.sticker.EraserSizeListener;
import app.ui.sticker.StickerCallback;
import app.ui.sticker.StickerFadeInListener;
import app.ui.sticker.StickerHierarchyListener;
import app.ui.sticker.StickerPresenter;
import app.ui.sticker.StickerShowAnimator;
import beauty.shop.starlight.photo.editor.R;

/**
 * The sticker screen over the editor: the picture with the stickers laid on it, and the sticker
 * packs (assets "stickers/<pack>" and downloaded folders) in pages. A tapped sticker is added in the
 * middle; it can be moved, scaled, turned, deleted, made see-through and partly erased. Done draws
 * the stickers onto the picture and hands it to the editor; Back/Cancel closes with it unchanged.
 */
public class StickerFragment extends Fragment implements StickerCallback {

    /** Host of the panel fade animations. */
    public interface AnimListener {
    }

    /**
     * Must be set before onCreateView, which shows it in imvSource; renderResult draws on a copy
     * of it.
     */
    public Bitmap sourceBitmap;
    /**
     * Saved bitmap of the sticker selected last.
     */
    public Bitmap stickerBitmap;
    public Bitmap deleteIcon;
    public Bitmap zoomIcon;
    public StickerView2 stickerView;
    public StickerView2 currentSticker;
    /**
     * Decoded bitmap of each added sticker, keyed by its generated view id; this class only adds
     * entries.
     */
    public final Map<Integer, Bitmap> stickerBitmaps = new HashMap<>();
    /**
     * Id of the selected sticker, also returned by getDecorateState.
     */
    public int currentStickerId;
    /**
     * eraserView and eraserSticker are set and cleared together. A non-null eraserSticker is what
     * marks erase mode for addSticker, openEraser, updateControls and onBackPressed.
     */
    public EraserView eraserView;
    public EraserView eraserSticker;
    public CircleSizePaint circleSizePaint;
    public StickerPresenter presenter;
    /**
     * Empty listener handed to StickerFadeInListener when the panel fades in.
     */
    public final AnimListener animListener = new AnimListener() {
    };

    public ImageView imvSource;
    public FrameLayout stickerContainer;
    public ViewGroup flEraserSticker;
    public View layoutBottomSticker;
    public View layoutStickerControls;
    public View layoutEraserControls;
    public View buttonDone;
    public View buttonCancel;
    public View btnShopSticker;
    public View btnEraserSticker;
    public View btnEraserApply;
    public SeekBar seekBarOpacity;
    public SeekBar seekBarEraserSize;
    public SeekBar seekBarEraserHardness;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_sticker, container, false);
        // Created before the click listeners that call it and before showStickerControls runs at
        // the end of this method.
        presenter = new StickerPresenter(this);
        deleteIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_delete);
        zoomIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_zoom);

        imvSource = root.findViewById(R.id.imvStickerSource);
        stickerContainer = root.findViewById(R.id.stickerContainer);
        flEraserSticker = root.findViewById(R.id.flEraserSticker);
        circleSizePaint = root.findViewById(R.id.circleSizePaint);
        layoutBottomSticker = root.findViewById(R.id.layoutBottomSticker);
        layoutStickerControls = root.findViewById(R.id.layoutStickerControls);
        layoutEraserControls = root.findViewById(R.id.layoutEraserControls);
        buttonDone = root.findViewById(R.id.buttonDoneSticker);
        buttonCancel = root.findViewById(R.id.buttonCancelSticker);
        btnShopSticker = root.findViewById(R.id.btnShopSticker);
        btnEraserSticker = root.findViewById(R.id.btnEraserSticker);
        btnEraserApply = root.findViewById(R.id.btnEraserApply);
        seekBarOpacity = root.findViewById(R.id.seekbarStickerOpacity);
        seekBarEraserSize = root.findViewById(R.id.seekbarStickerEraserSize);
        seekBarEraserHardness = root.findViewById(R.id.seekbarStickerEraserHardness);

        imvSource.setImageBitmap(sourceBitmap);
        circleSizePaint.setShow(false);
        // StickerHierarchyListener receives this fragment and is told when stickers are added to
        // or removed from the container.
        stickerContainer.setOnHierarchyChangeListener(new StickerHierarchyListener(this));

        buttonDone.setOnClickListener(v -> applyStickers());
        buttonCancel.setOnClickListener(v -> onBackPressed());
        btnShopSticker.setOnClickListener(v -> Toast.makeText(getActivity(), R.string.cs_sticker_shop, Toast.LENGTH_SHORT).show());
        btnEraserSticker.setOnClickListener(v -> openEraser());
        btnEraserApply.setOnClickListener(v -> presenter.applyEraserSticker());
        seekBarOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags change the sticker. setProgress calls from updateControls arrive
                // with fromUser false and are ignored.
                if (fromUser && currentSticker != null) currentSticker.setBitmapAlpha(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        setupPages(root);
        presenter.showStickerControls();
        return root;
    }

    /** One page per bundled pack, then one per downloaded pack folder. */
    public void setupPages(View root) {
        List<String> titles = new ArrayList<>();
        List<StickerChildFragment> pages = new ArrayList<>();
        try {
            // Bundled packs come first, one page per entry under assets "stickers", each titled by
            // its entry name. If listing fails, only downloaded packs remain.
            for (String pack : requireContext().getAssets().list("stickers")) {
                titles.add(pack);
                pages.add(StickerChildFragment.newAssetsInstance(pack));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Downloaded packs are folders under the app's files directory. listFiles returns null
        // when that folder does not exist, leaving only bundled packs.
        File[] folders = new File(requireContext().getFilesDir(), "stickers").listFiles();
        if (folders != null) {
            for (File folder : folders) {
                if (!folder.isDirectory()) continue;
                titles.add(folder.getName());
                pages.add(StickerChildFragment.newSdcardInstance(folder.getAbsolutePath()));
            }
        }
        for (StickerChildFragment page : pages) {
            // Every page adds the tapped item as a new sticker; a bitmap that fails to load is
            // dropped by addSticker.
            page.listener = item -> addSticker(loadSticker(item));
        }
        ViewPager pager = root.findViewById(R.id.pagerSticker);
        // getItem returns the prebuilt pages. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the
        // visible page is resumed.
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        ((TabLayout) root.findViewById(R.id.tabSticker)).setupWithViewPager(pager);
    }

    /**
     * Fully qualified because the imported StickerItem names the eraser's item type. The bitmap is
     * decoded from filePath when set, otherwise from the asset at assetPath; any exception gives
     * null.
     */
    public Bitmap loadSticker(pic.editor.app.model.StickerItem item) {
        try {
            if (item.filePath != null) return BitmapFactory.decodeFile(item.filePath);
            try (InputStream in = requireContext().getAssets().open(item.assetPath)) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** A new sticker in the middle of the picture, made the current one. */
    public void addSticker(Bitmap bitmap) {
        // Ignored while the eraser is open, and for a bitmap that failed to decode.
        if (bitmap == null || eraserSticker != null) return;
        StickerView2 sticker = new StickerView2(getActivity(), bitmap, null, deleteIcon, zoomIcon, null, null);
        // The fresh id serves both as the key in stickerBitmaps and as currentStickerId.
        sticker.setId(View.generateViewId());
        sticker.setOnTouchListener((v, event) -> {
            // A press selects the sticker only when getTouchScore at that point is not negative.
            // Returning false passes every event on to the view's own touch handling, so moving
            // and scaling still work.
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN && sticker.getTouchScore(event.getX(), event.getY()) >= 0) {
                selectSticker(sticker);
            }
            return false;
        });
        // Each sticker fills the whole container, so its matrix is in container coordinates.
        stickerContainer.addView(sticker, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        stickerBitmaps.put(sticker.getId(), bitmap);
        selectSticker(sticker);
    }

    public void selectSticker(StickerView2 sticker) {
        // Marks only the given sticker as selected and clears the rest.
        for (int i = 0; i < stickerContainer.getChildCount(); i++) {
            ((StickerView2) stickerContainer.getChildAt(i)).setDecorateViewSelected(stickerContainer.getChildAt(i) == sticker);
        }
        currentSticker = sticker;
        stickerView = sticker;
        currentStickerId = sticker.getId();
        stickerBitmap = sticker.getSavedStickerBitmap();
        updateControls();
    }

    public Object getDecorateState() {
        return currentStickerId;
    }

    /** Shows the controls that fit the state: eraser bars while erasing, sticker controls otherwise. */
    public void updateControls() {
        // A deleted sticker is detached from the container; dropping it here keeps the controls
        // from acting on it.
        if (currentSticker != null && currentSticker.getParent() == null) currentSticker = null;
        boolean erasing = eraserSticker != null;
        layoutEraserControls.setVisibility(erasing ? View.VISIBLE : View.GONE);
        layoutStickerControls.setVisibility(erasing ? View.GONE : View.VISIBLE);
        btnEraserSticker.setEnabled(currentSticker != null);
        seekBarOpacity.setEnabled(currentSticker != null);
        if (currentSticker != null) {
            // The sticker is hidden while erasing because the eraser view shows its copy in the
            // same place.
            currentSticker.setVisibility(erasing ? View.INVISIBLE : View.VISIBLE);
            // Moves the opacity bar to the sticker's alpha; the bar's listener ignores this
            // because it is not a user change.
            seekBarOpacity.setProgress(currentSticker.getBitmapAlpha());
        }
    }

    /** Brings the sticker packs panel back in. */
    public void resetStickerPanel() {
        // Fades the pack panel in from transparent over 200 ms; StickerShowAnimator and
        // StickerFadeInListener both receive the animation's events.
        ObjectAnimator animator = ObjectAnimator.ofFloat(layoutBottomSticker, View.ALPHA, 0f, 1f);
        animator.addListener(new StickerShowAnimator(this));
        animator.addListener(new StickerFadeInListener(animListener));
        animator.setDuration(200).start();
    }

    /** Lays the eraser over the current sticker; the bars set its size and hardness. */
    public void openEraser() {
        if (currentSticker == null || eraserSticker != null) return;
        // The eraser works on a StickerItem built from the sticker's saved bitmap and current
        // matrix, so it appears exactly over the sticker.
        StickerItem item = new StickerItem(getActivity(), currentSticker.getSavedStickerBitmap(), currentSticker.getStickerMatrix(), null, null, "", null);
        eraserView = new EraserView(getActivity(), item);
        eraserView.setBitmapAlpha(currentSticker.getBitmapAlpha());
        eraserSticker = eraserView;
        // Size and hardness come from the "setting" preferences; each is 50 when nothing is
        // stored.
        SharedPreferences prefs = requireContext().getSharedPreferences("setting", Context.MODE_PRIVATE);
        eraserView.setSizeEraser(prefs.getInt("size", 50));
        eraserView.setHardnessEraser(prefs.getInt("hardness", 50));
        flEraserSticker.addView(eraserSticker, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        flEraserSticker.setVisibility(View.VISIBLE);
        // The listeners are detached while the bars take the stored values, so those setProgress
        // calls reach no listener. They are then attached again.
        seekBarEraserSize.setOnSeekBarChangeListener(null);
        seekBarEraserHardness.setOnSeekBarChangeListener(null);
        seekBarEraserSize.setProgress(eraserView.getSizeEraser());
        seekBarEraserHardness.setProgress(eraserView.getHardness());
        seekBarEraserSize.setOnSeekBarChangeListener(new EraserSizeListener(this));
        seekBarEraserHardness.setOnSeekBarChangeListener(new EraserHardnessListener(this));
        // Done, Cancel and the shop button are hidden, so the eraser must be applied or closed
        // first.
        buttonDone.setVisibility(View.INVISIBLE);
        buttonCancel.setVisibility(View.INVISIBLE);
        btnShopSticker.setVisibility(View.INVISIBLE);
        updateControls();
    }

    /** Drops the eraser without changing the sticker. */
    public void closeEraser() {
        // Removes the eraser layer and clears both fields, returning to sticker mode;
        // updateControls shows the hidden sticker again.
        flEraserSticker.removeView(eraserSticker);
        flEraserSticker.setVisibility(View.GONE);
        eraserSticker = null;
        eraserView = null;
        buttonDone.setVisibility(View.VISIBLE);
        buttonCancel.setVisibility(View.VISIBLE);
        btnShopSticker.setVisibility(View.VISIBLE);
        updateControls();
    }

    /** The picture with every sticker drawn on it where it shows on screen. */
    public Bitmap renderResult() {
        Bitmap result = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Matrix toBitmap = new Matrix();
        // The inverse image matrix maps view pixels to bitmap pixels, and preTranslate subtracts
        // the padding first because the image matrix applies inside it. With no padding and the
        // bitmap shown at half size, a sticker point at (100, 40) lands at (200, 80).
        imvSource.getImageMatrix().invert(toBitmap);
        toBitmap.preTranslate(-imvSource.getPaddingLeft(), -imvSource.getPaddingTop());
        for (int i = 0; i < stickerContainer.getChildCount(); i++) {
            StickerView2 sticker = (StickerView2) stickerContainer.getChildAt(i);
            Matrix m = sticker.getStickerMatrix();
            // The sticker matrix applies first and the screen-to-bitmap mapping second, so sticker
            // pixels land on picture pixels.
            m.postConcat(toBitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            // Each sticker keeps its own opacity. Children are drawn in container order, so later
            // stickers cover earlier ones.
            paint.setAlpha(sticker.getBitmapAlpha());
            canvas.drawBitmap(sticker.getSavedStickerBitmap(), m, paint);
        }
        return result;
    }

    public void applyStickers() {
        EditActivity activity = (EditActivity) getActivity();
        // Rendered before the pop, while the views still hold the stickers. With no stickers
        // nothing is pushed, and the activity is asked whether to finish instead.
        Bitmap result = stickerContainer.getChildCount() == 0 ? null : renderResult();
        getParentFragmentManager().popBackStack();
        if (result != null) {
            activity.pushEditState(result);
        } else {
            activity.finishIfNeeded();
        }
    }

    public void onBackPressed() {
        // While erasing, Back only closes the eraser and keeps the screen open.
        if (eraserSticker != null) {
            closeEraser();
            return;
        }
        getParentFragmentManager().popBackStack();
        ((EditActivity) getActivity()).finishIfNeeded();
    }
}
