/*
 * Adjusts whichever GPUImage filter the fragment's filterName selects from one seek bar, then
 * re-renders the bitmap through gpuProcessor and shows it in gpuImage. Five names are handled,
 * each mapping the progress through mapProgress into its own bounds; any other name returns before
 * rendering.
 */
package app.effect.listeners;

import android.widget.SeekBar;

import com.solvalor.newpiceditorrepo.ui.effect.EffectFragment;

import app.common.SeekBarChangeAdapter;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class SharpnessSeekListener extends SeekBarChangeAdapter {
    // inject values
    public final EffectFragment fragment;

    public SharpnessSeekListener(EffectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValueChanged(SeekBar seekBar, int progress, boolean fromUser) {
        final GPUImage gpuProcessor;
        final GPUImageFilter filter;
        if (fragment.filterName.equals("sharpness")) {
            fragment.sharpnessFilter.setSharpness(fragment.mapProgress(progress, -4.0f, 4.0f));
            gpuProcessor = fragment.gpuProcessor;
            filter = fragment.sharpnessFilter;
        } else if (fragment.filterName.equals("SED")) {
            fragment.sedFilter.setLineSize(fragment.mapProgress(progress, 0.0f, 5.0f));
            gpuProcessor = fragment.gpuProcessor;
            filter = fragment.sedFilter;
        } else if (fragment.filterName.equals("Emboss")) {
            fragment.embossFilter.setIntensity(fragment.mapProgress(progress, 0.00f, 4.0f));
            gpuProcessor = fragment.gpuProcessor;
            filter = fragment.embossFilter;
        } else if (fragment.filterName.equals("Posterize")) {
            // Colour levels are whole numbers, so the cast truncates the mapped value; a mapped
            // 12.9 gives 12 levels.
            fragment.posterizeFilter.setColorLevels((int) fragment.mapProgress(progress, 1.0f, 50.0f));
            gpuProcessor = fragment.gpuProcessor;
            filter = fragment.posterizeFilter;
        } else if (fragment.filterName.equals("HS")) {
            // Shadows and highlights receive the same mapped value, so one bar moves both
            // together.
            fragment.hsFilter.setShadows(fragment.mapProgress(progress, 0, 1.0f));
            fragment.hsFilter.setHighlights(fragment.mapProgress(progress, 0, 1.0f));
            gpuProcessor = fragment.gpuProcessor;
            filter = fragment.hsFilter;
        } else return;
        // Every branch picks the fragment's gpuProcessor, so the render always uses it; it re-runs
        // on every progress change, user or programmatic.
        gpuProcessor.setFilter(filter);
        fragment.gpuImage.setImageBitmap(fragment.gpuProcessor.getBitmapWithFilterApplied());
    }
}
