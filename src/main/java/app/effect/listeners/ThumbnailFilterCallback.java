/*
 * Once a thumbnail's GL surface exists, loads the fragment's source bitmap, applies a filter
 * config at half intensity and hides the loading view 100 ms later. Position picks an entry of
 * filterIndexList, which in turn indexes StoragePaths.filterConfigs.
 */
package app.effect.listeners;

import android.view.View;

import com.solvalor.newpiceditorrepo.adapter.TypeEffectAdapter;

import app.util.StoragePaths;

import org.wysaid.view.ImageGLSurfaceView;

public class ThumbnailFilterCallback implements ImageGLSurfaceView.OnSurfaceCreatedCallback {
    // inject values
    public final EffectAdapterListener adapterListener;
    public final TypeEffectAdapter.ViewHolder holder;
    public final int position;

    public ThumbnailFilterCallback(EffectAdapterListener adapterListener,
                                   TypeEffectAdapter.ViewHolder holder, int position) {
        this.adapterListener = adapterListener;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void surfaceCreated() {
        holder.imageGL.setImageBitmap(adapterListener.fragment.sourceBitmap);
        // For example, if filterIndexList holds 4 at position 1, that thumbnail uses
        // filterConfigs[4].
        String config = StoragePaths.filterConfigs[adapterListener.fragment.filterIndexList.get(position)];
        holder.imageGL.setFilterWithConfig(config);
        holder.imageGL.setFilterIntensity(0.5f);
        holder.imvLoading.postDelayed(() -> holder.imvLoading.setVisibility(View.INVISIBLE), 100);
    }
}
