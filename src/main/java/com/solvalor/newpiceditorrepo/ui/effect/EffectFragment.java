package com.solvalor.newpiceditorrepo.ui.effect;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvalor.newpiceditorrepo.adapter.TypeEffectAdapter;
import com.solvalor.newpiceditorrepo.ui.edit.EditActivity;

import app.edit.listeners.EditFragmentCallback;
import app.effect.listeners.AngleSeekListener;
import app.effect.listeners.BlurFocalSeekListener;
import app.effect.listeners.BlurRadiusSeekListener;
import app.effect.listeners.EffectAdapterListener;
import app.effect.listeners.EffectListener;
import app.effect.listeners.FadeSeekListener;
import app.effect.listeners.FocalSeekListener;
import app.effect.listeners.HardnessSeekListener;
import app.effect.listeners.IntensitySeekListener;
import app.effect.listeners.PreviewCallback;
import app.effect.listeners.SharpnessSeekListener;
import app.effect.listeners.SizeFocalSeekListener;
import app.effect.listeners.TranslateSeekListener;
import app.fensazo.BlurPreviewEffect;
import app.fensazo.FensaZoFragment;
import app.util.StoragePaths;
import beauty.shop.starlight.photo.editor.R;
import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSobelEdgeDetectionFilter;
import pic.editor.app.base.CloseableFragment;

import org.wysaid.view.ImageGLSurfaceView;

import java.util.ArrayList;
import java.util.List;

/**
 * The effect tool. The Filter tab shows the image through a CGE filter in the GL view (a row of
 * filter thumbnails and an intensity bar); the Blur tab shows a focus/motion blur (a row of blur
 * styles, a row of focus shapes and their bars) and can open the blur eraser; the Detail tab runs
 * one GPUImage filter (sharpen, edges, emboss, posterize, shadows) by the filter name. Apply hands the
 * shown result to EditActivity.pushEditState and closes.
 */
public class EffectFragment extends CloseableFragment<Object, Object> implements EffectListener {
    /** The blur styles listed, and the keys that pick each one's preview mode. */
    public static String[] effectKeys = {"Soft", "Smooth", "Haze", "Dream", "Deep", "Heavy", "Fog",
            "Drift", "Rush", "Slide", "Glide", "Sweep", "Swirl", "Trail", "Rain", "Wave", "Echo", "Flash"};
    /**
     * The same array as effectKeys, so a change to one is a change to both.
     */
    public static String[] effectNames = effectKeys;

    public Bitmap sourceBitmap;
    public Bitmap originalBitmap;
    public ImageGLSurfaceView mImageGLView;
    public String filterConfig;
    public List<Integer> filterIndexList;
    public int[] filterIndexArray;
    public String filterName = "";

    public BlurEffectView effectView;
    public BlurEffectView previewEffectView;
    public BlurPreviewEffect blurPreview;
    public BlurPreviewEffect translatePreview;
    public ImageView imvTranslate;

    // GPU filters set by SharpnessSeekListener; gpuProcessor renders them into gpuImage.
    public GPUImage gpuProcessor;
    public ImageView gpuImage;
    public GPUImageSharpenFilter sharpnessFilter = new GPUImageSharpenFilter();
    public GPUImageSobelEdgeDetectionFilter sedFilter = new GPUImageSobelEdgeDetectionFilter();
    public GPUImageEmbossFilter embossFilter = new GPUImageEmbossFilter();
    public GPUImagePosterizeFilter posterizeFilter = new GPUImagePosterizeFilter();
    public GPUImageHighlightShadowFilter hsFilter = new GPUImageHighlightShadowFilter();

    public View llFilter, llBlur, llDetail, btnErase;
    /** 0 filter, 1 blur, 2 detail */
    public int tab;

    public static EffectFragment newInstance(String param1, String param2) {
        EffectFragment fragment = new EffectFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must run before onCreateView, which builds both effect views and the translate preview from
     * this bitmap.
     */
    public void setSourceBitmap(Bitmap bitmap) {
        this.sourceBitmap = bitmap;
        this.originalBitmap = bitmap;
    }

    /** Maps a 0..100 progress into min..max. */
    public float mapProgress(int progress, float min, float max) {
        // Not clamped. For example, 50 into 0..0.1 gives 0.05.
        return min + (max - min) * progress / 100f;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_effect;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        filterIndexList = new ArrayList<>();
        // An identity map over the filter configs: a list position is the config index.
        filterIndexArray = new int[StoragePaths.filterConfigs.length];
        for (int i = 0; i < StoragePaths.filterConfigs.length; i++) {
            filterIndexList.add(i);
            filterIndexArray[i] = i;
        }
        ((TextView) view.findViewById(R.id.tvTitle)).setText(R.string.effect);
        view.findViewById(R.id.btnBack).setOnClickListener(v -> onBackPressed());
        view.findViewById(R.id.btnDone).setOnClickListener(v -> apply());

        mImageGLView = view.findViewById(R.id.imageGLView);
        mImageGLView.setSurfaceCreatedCallback(new PreviewCallback(this));
        mImageGLView.setDisplayMode(ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FIT);
        effectView = new BlurEffectView(getContext(), sourceBitmap);
        effectView.setVisibility(View.GONE);
        ((FrameLayout) view.findViewById(R.id.flEffect)).addView(effectView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        previewEffectView = new BlurEffectView(getContext(), new BlurPreviewEffect(getContext(), sourceBitmap).thumbnail);
        // the translate bar (TranslateSeekListener) shows its shift here; the motion result follows it,
        // 20 px a step (10, where the bar starts, is the distance of 200 the view starts with)
        translatePreview = new BlurPreviewEffect(getContext(), sourceBitmap) {
            @Override
            public void setTranslateValues(int translateValues) {
                super.setTranslateValues(translateValues);
                imvTranslate.setImageBitmap(getPreview());
                // the angle is kept as a share of half the distance: rescale it so the direction stays the angle bar's
                float distance = 20f * translateValues;
                SeekBar angle = view.findViewById(R.id.sbAngle);
                // The angle is written straight to the field, which does not redraw.
                // setDistanceMotion on the next line drops the cache, so that order matters. For
                // example, translate 10 gives distance 200, and an angle bar at 25 gives 25 of
                // 100, which the view turns into 90°. The bar's 0..100 spans a full turn.
                effectView.angleMotion = mapProgress(angle.getProgress(), 0f, distance / 2f);
                effectView.setDistanceMotion(distance);
            }
        };
        translatePreview.setMode(9);

        EffectAdapterListener adapterListener = new EffectAdapterListener(this);
        TypeEffectAdapter filterAdapter = new TypeEffectAdapter(adapterListener, TypeEffectAdapter.TYPE_FILTER, filterIndexList.size());
        filterAdapter.clickListener = (type, position) -> {
            filterConfig = StoragePaths.filterConfigs[filterIndexList.get(position)];
            mImageGLView.setFilterWithConfig(filterConfig);
        };
        TypeEffectAdapter effectAdapter = new TypeEffectAdapter(adapterListener, TypeEffectAdapter.TYPE_EFFECT, effectNames.length);
        // With 18 styles this is position 8.
        effectAdapter.selected = effectNames.length / 2 - 1;
        TypeEffectAdapter modeAdapter = new TypeEffectAdapter(adapterListener, TypeEffectAdapter.TYPE_MODE, 4);
        // the mode row lists the view modes in reverse order (EffectAdapterListener.applyViewMode)
        modeAdapter.clickListener = (type, position) -> effectView.setModeView(3 - position);
        // Position 3 is mode 0, the circle the effect view starts in.
        modeAdapter.selected = 3;
        // a style applies what its thumbnail shows (EffectAdapterListener.updatePreview: styles 0..6 are
        // modes 0..6, the rest 9..19): the blur of its mode over the whole image, from 9 on a motion along its angle
        effectAdapter.clickListener = (type, position) -> {
            int mode = position < 7 ? position : position + 2;
            SeekBar radius = view.findViewById(R.id.sbBlurRadius);
            // For example, mode 0 gives 14, mode 6 gives 100 and mode 9 gives 42; 14 maps to a
            // blurRadius of 0.014.
            radius.setProgress((mode % 7 + 1) * 100 / 7);
            effectView.blurRadius = mapProgress(radius.getProgress(), 0f, 0.1f);
            if (mode >= 9) {
                SeekBar angle = view.findViewById(R.id.sbAngle);
                // Mode 9 gives 0 and mode 19 gives 90, with integer division.
                angle.setProgress((mode - 9) * 100 / 11);
                translatePreview.setMode(mode);
                // this sets the motion's angle from the angle bar too
                translatePreview.setTranslateValues(translatePreview.translateValues);
            }
            // Position 0 is motion (mode 3) and position 1 is all blurred (mode 2), matching the
            // mode set below.
            modeAdapter.selected = mode >= 9 ? 0 : 1;
            modeAdapter.notifyDataSetChanged();
            // Runs last: blurRadius and the angle were written to fields directly, and this
            // setter's refresh is what redraws with them.
            effectView.setModeView(mode >= 9 ? 3 : 2);
        };
        setList(view, R.id.rcvFilter, filterAdapter);
        setList(view, R.id.rcvEffect, effectAdapter);
        setList(view, R.id.rcvMode, modeAdapter);

        SeekBar intensity = view.findViewById(R.id.sbIntensity);
        // The bars get their start values before their listeners, so those values do not reach the
        // listeners.
        intensity.setProgress(100);
        intensity.setOnSeekBarChangeListener(new IntensitySeekListener(this));
        setBar(view, R.id.sbBlurRadius, 50, new BlurRadiusSeekListener(this));
        setBar(view, R.id.sbBlurFocal, 50, new BlurFocalSeekListener(this));
        setBar(view, R.id.sbFocal, 50, new FocalSeekListener(this));
        setBar(view, R.id.sbSizeFocal, 40, new SizeFocalSeekListener(this));
        setBar(view, R.id.sbHardness, 50, new HardnessSeekListener(this));
        setBar(view, R.id.sbFade, 100, new FadeSeekListener(this));
        setBar(view, R.id.sbAngle, 0, new AngleSeekListener(this));
        // Must be found before the translate bar moves, because setTranslateValues draws into it.
        imvTranslate = view.findViewById(R.id.imvTranslate);
        SeekBar translate = view.findViewById(R.id.sbTranslate);
        translate.setOnSeekBarChangeListener(new TranslateSeekListener(this));
        // Unlike the other bars, this start value is set after the listener, so the move to 10
        // goes through TranslateSeekListener.
        translate.setProgress(10);

        llFilter = view.findViewById(R.id.llFilter);
        llBlur = view.findViewById(R.id.llBlur);
        llDetail = view.findViewById(R.id.llDetail);
        btnErase = view.findViewById(R.id.btnErase);
        gpuImage = view.findViewById(R.id.gpuImage);
        view.findViewById(R.id.btnFilter).setOnClickListener(v -> showTab(0));
        view.findViewById(R.id.btnBlur).setOnClickListener(v -> showTab(1));
        view.findViewById(R.id.btnDetail).setOnClickListener(v -> showTab(2));
        SeekBar detail = view.findViewById(R.id.sbDetail);
        SharpnessSeekListener detailListener = new SharpnessSeekListener(this);
        detail.setProgress(50);
        detail.setOnSeekBarChangeListener(detailListener);
        // Names and buttons pair by index, so the two arrays must stay the same length.
        String[] detailNames = {"sharpness", "SED", "Emboss", "Posterize", "HS"};
        int[] detailButtons = {R.id.btnSharpness, R.id.btnEdges, R.id.btnEmboss, R.id.btnPosterize, R.id.btnHighlights};
        for (int i = 0; i < detailButtons.length; i++) {
            String name = detailNames[i];
            view.findViewById(detailButtons[i]).setOnClickListener(v -> {
                filterName = name;
                // A new detail filter is shown at once, at the bar's current value.
                detailListener.onProgressChanged(detail, detail.getProgress(), false);
            });
        }
        btnErase.setOnClickListener(v -> openBlurEraser());
        return view;
    }

    private void setList(View root, int id, TypeEffectAdapter adapter) {
        RecyclerView list = root.findViewById(id);
        list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapter);
    }

    private void setBar(View root, int id, int progress, SeekBar.OnSeekBarChangeListener listener) {
        SeekBar bar = root.findViewById(id);
        bar.setProgress(progress);
        bar.setOnSeekBarChangeListener(listener);
    }

    public void showTab(int tab) {
        this.tab = tab;
        llFilter.setVisibility(tab == 0 ? View.VISIBLE : View.GONE);
        mImageGLView.setVisibility(tab == 0 ? View.VISIBLE : View.GONE);
        llBlur.setVisibility(tab == 1 ? View.VISIBLE : View.GONE);
        effectView.setVisibility(tab == 1 ? View.VISIBLE : View.GONE);
        btnErase.setVisibility(tab == 1 ? View.VISIBLE : View.GONE);
        llDetail.setVisibility(tab == 2 ? View.VISIBLE : View.GONE);
        gpuImage.setVisibility(tab == 2 ? View.VISIBLE : View.GONE);
        // Created the first time the Detail tab opens; later visits reuse it with the same source.
        if (tab == 2 && gpuProcessor == null) {
            // the GPU filters render off screen on the image
            gpuProcessor = new GPUImage(getContext());
            gpuProcessor.setImage(sourceBitmap);
            // Until a filter runs, the Detail tab shows the unfiltered source.
            gpuImage.setImageBitmap(sourceBitmap);
        }
    }

    /**
     * Opens the blur eraser on the blurred image, whose strokes reveal the sharp photo; its result comes
     * back through EditFragmentCallback.
     */
    public void openBlurEraser() {
        // Assumes the host is EditActivity.
        EditActivity activity = (EditActivity) getActivity();
        FensaZoFragment fragment = new FensaZoFragment();
        Bundle args = new Bundle();
        args.putString("mode", "blur");
        fragment.setArguments(args);
        // The eraser works on the cached blurred rendering, and its strokes reveal this sharp
        // source.
        fragment.sourceBitmap = effectView.getBitmap();
        fragment.revealBitmap = sourceBitmap;
        fragment.listener = new EditFragmentCallback(activity);
        activity.blurFragment = fragment;
        // not on the back stack: EditFragmentCallback removes it, then closes this fragment's entry
        activity.getSupportFragmentManager().beginTransaction()
                .add(R.id.llFragmentContainer, fragment, "blurFragment").commit();
    }

    /** Hands the shown result to the editor and closes. */
    public void apply() {
        EditActivity activity = (EditActivity) getActivity();
        if (tab == 1) {
            activity.pushEditState(effectView.getBitmap());
            closeFragment();
            return;
        }
        if (tab == 2) {
            // Pushes whatever the view shows, which is the source itself before any detail filter
            // has run.
            activity.pushEditState(((BitmapDrawable) gpuImage.getDrawable()).getBitmap());
            closeFragment();
            return;
        }
        // The GL result arrives off the UI thread, so the push and close are posted back to it.
        // With a null result the tool stays open.
        mImageGLView.getResultBitmap(bitmap -> activity.runOnUiThread(() -> {
            // no image yet while the GL surface is still being created
            if (bitmap != null) {
                activity.pushEditState(bitmap);
                closeFragment();
            }
        }));
    }

    @Override
    public void onBackPressed() {
        closeFragment();
        ((EditActivity) getActivity()).finishIfNeeded();
    }
}
