/*
 * Fills effect thumbnails in a list adapter's view holders. applyViewMode renders one of four
 * modes of the fragment's previewEffectView, and updatePreview renders a blur preview chosen by
 * finding the effect's name among the fragment's effect keys. Both compute the bitmap on the
 * calling thread, post it into the holder's image view and hide its loading view 100 ms later; an
 * unmatched mode or name posts null.
 */
package app.effect.listeners;

import android.graphics.Bitmap;
import android.view.View;

import com.solvalor.newpiceditorrepo.adapter.TypeEffectAdapter;
import com.solvalor.newpiceditorrepo.ui.effect.EffectFragment;

import app.fensazo.BlurPreviewEffect;

public class EffectAdapterListener implements TypeEffectAdapter.Listener {
    // inject values
    public final EffectFragment fragment;

    public EffectAdapterListener(EffectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void applyViewMode(int mode, TypeEffectAdapter.ViewHolder holder) {
        Bitmap bitmap = null;
        switch (mode) {
            case 0:
                fragment.previewEffectView.setModeView(3);
                bitmap = fragment.previewEffectView.getBitmap();
                break;
            case 1:
                fragment.previewEffectView.setModeView(2);
                bitmap = fragment.previewEffectView.getBitmap();
                break;
            case 2:
                fragment.previewEffectView.setModeView(1);
                bitmap = fragment.previewEffectView.getBitmap();
                break;
            case 3:
                fragment.previewEffectView.setModeView(0);
                bitmap = fragment.previewEffectView.getBitmap();
                break;
            default:
                break;
        }
        final Bitmap previewBitmap = bitmap;
        holder.imvEffect.post(() -> {
            holder.imvEffect.setImageBitmap(previewBitmap);
            holder.imvLoading.postDelayed(() -> holder.imvLoading.setVisibility(View.INVISIBLE), 100);
        });
    }


    @Override
    public void updatePreview(int position, TypeEffectAdapter.ViewHolder holder) {
        // Built once, on first use, from the source bitmap with translate value 10; later calls
        // reuse it until blurPreview is set back to null.
        if (fragment.blurPreview == null) {
            fragment.blurPreview = new BlurPreviewEffect(fragment.getContext(), fragment.sourceBitmap);
            fragment.blurPreview.setTranslateValues(10);
        }
        Bitmap previewBitmap = null;
        String value = EffectFragment.effectNames[position];
        // names without a matching key get no preview
        boolean matched = true;

        // Keys 0 to 6 select modes 0 to 6 and keys 7 to 17 select modes 9 to 19, so modes 7 and 8
        // never come from here; a name equal to effectKeys[10] selects mode 12.
        if (value.equals(EffectFragment.effectKeys[0])) {
            fragment.blurPreview.setMode(0);
        } else if (value.equals(EffectFragment.effectKeys[1])) {
            fragment.blurPreview.setMode(1);
        } else if (value.equals(EffectFragment.effectKeys[2])) {
            fragment.blurPreview.setMode(2);
        } else if (value.equals(EffectFragment.effectKeys[3])) {
            fragment.blurPreview.setMode(3);
        } else if (value.equals(EffectFragment.effectKeys[4])) {
            fragment.blurPreview.setMode(4);
        } else if (value.equals(EffectFragment.effectKeys[5])) {
            fragment.blurPreview.setMode(5);
        } else if (value.equals(EffectFragment.effectKeys[6])) {
            fragment.blurPreview.setMode(6);
        } else if (value.equals(EffectFragment.effectKeys[7])) {
            fragment.blurPreview.setMode(9);
        } else if (value.equals(EffectFragment.effectKeys[8])) {
            fragment.blurPreview.setMode(10);
        } else if (value.equals(EffectFragment.effectKeys[9])) {
            fragment.blurPreview.setMode(11);
        } else if (value.equals(EffectFragment.effectKeys[10])) {
            fragment.blurPreview.setMode(12);
        } else if (value.equals(EffectFragment.effectKeys[11])) {
            fragment.blurPreview.setMode(13);
        } else if (value.equals(EffectFragment.effectKeys[12])) {
            fragment.blurPreview.setMode(14);
        } else if (value.equals(EffectFragment.effectKeys[13])) {
            fragment.blurPreview.setMode(15);
        } else if (value.equals(EffectFragment.effectKeys[14])) {
            fragment.blurPreview.setMode(16);
        } else if (value.equals(EffectFragment.effectKeys[15])) {
            fragment.blurPreview.setMode(17);
        } else if (value.equals(EffectFragment.effectKeys[16])) {
            fragment.blurPreview.setMode(18);
        } else if (value.equals(EffectFragment.effectKeys[17])) {
            fragment.blurPreview.setMode(19);
        } else {
            matched = false;
        }
        // getPreview follows setMode directly because one blurPreview serves every position and
        // keeps the last mode set.
        if (matched) {
            previewBitmap = fragment.blurPreview.getPreview();
        }
        final Bitmap finalPreviewBitmap = previewBitmap;
        // The image is set 100 ms after posting and the loading view hidden 100 ms after that,
        // about 200 ms in all.
        holder.imvEffect.postDelayed(() -> {
            holder.imvEffect.setImageBitmap(finalPreviewBitmap);
            holder.imvLoading.postDelayed(() -> holder.imvLoading.setVisibility(View.INVISIBLE), 100);
        }, 100);
    }

    /**
     * Hides the loading view at once, without the posted delays used above.
     */
    public static void hideLoading(final TypeEffectAdapter.ViewHolder holder) {
        holder.imvLoading.setVisibility(View.INVISIBLE);
    }
}
