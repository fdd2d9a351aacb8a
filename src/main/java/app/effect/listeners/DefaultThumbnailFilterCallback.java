/*
 * Once a thumbnail's GL surface exists, loads the fragment's source bitmap into it, applies a
 * filter config at half intensity and hides the loading view 100 ms later. The filter is found in
 * two steps: position indexes filterIndexArray, whose value indexes StoragePaths.filterConfigs.
 */
package app.effect.listeners;

import android.view.View;

import com.solvalor.newpiceditorrepo.adapter.TypeEffectAdapter;

import app.util.StoragePaths;

import org.wysaid.view.ImageGLSurfaceView;

public class DefaultThumbnailFilterCallback implements ImageGLSurfaceView.OnSurfaceCreatedCallback {
    // inject values
    public final EffectAdapterListener adapterListener;
    public final TypeEffectAdapter.ViewHolder holder;
    public final int position;

    public DefaultThumbnailFilterCallback(EffectAdapterListener adapterListener,
                                          TypeEffectAdapter.ViewHolder holder, int position) {
        this.adapterListener = adapterListener;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void surfaceCreated() {
        holder.imageGL.setImageBitmap(adapterListener.fragment.sourceBitmap);
        // For example, if filterIndexArray[2] holds 7, position 2 uses filterConfigs[7].
        int index = adapterListener.fragment.filterIndexArray[position];
        String config = StoragePaths.filterConfigs[index];
        holder.imageGL.setFilterWithConfig(config);
        holder.imageGL.setFilterIntensity(0.5f);
        holder.imvLoading.postDelayed(() -> holder.imvLoading.setVisibility(View.INVISIBLE), 100);
    }
}
