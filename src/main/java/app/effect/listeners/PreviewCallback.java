/*
 * When the fragment's GL surface is created, loads the original bitmap into it and applies the
 * filter config indexed by the first entry of filterIndexList, keeping that config in the
 * fragment's filterConfig field.
 */
package app.effect.listeners;

import com.solvalor.newpiceditorrepo.ui.effect.EffectFragment;

import app.util.StoragePaths;

import org.wysaid.view.ImageGLSurfaceView;

public class PreviewCallback implements ImageGLSurfaceView.OnSurfaceCreatedCallback {
    // inject values
    public final EffectFragment fragment;

    public PreviewCallback(EffectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void surfaceCreated() {
        fragment.mImageGLView.setImageBitmap(fragment.originalBitmap);
        fragment.filterConfig = StoragePaths.filterConfigs[fragment.filterIndexList.get(0)];
        fragment.mImageGLView.setFilterWithConfig(fragment.filterConfig);
    }
}
