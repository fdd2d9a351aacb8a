/*
 * Handles a tap on a background thumbnail. It moves the adapter's selection and rebinds both
 * affected rows. It then opens the item's path as an asset, decodes it into the fragment's
 * sourceBitmap, and fits it into the area above the menus.
 */
package app.editor.overlay;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;

import com.solvalor.newpiceditorrepo.ui.edit.EditActivity;

import common.util.MatrixUtils;

import app.callback.ItemClickListener;
import app.model.BackgroundItem;

import java.io.IOException;
import java.io.InputStream;

public class BackgroundSelectListener implements ItemClickListener {
    public final OverlayFragment fragment;

    public BackgroundSelectListener(OverlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(BackgroundItem item, int position) {
        // Saves the old selection before overwriting it so that its mask can be cleared; tapping
        // the same row twice notifies the same position twice.
        fragment.backgroundAdapter.previousPosition = fragment.backgroundAdapter.selectedPosition;
        fragment.backgroundAdapter.selectedPosition = position;
        if (fragment.backgroundAdapter.previousPosition >= 0) {
            fragment.backgroundAdapter.notifyItemChanged(fragment.backgroundAdapter.previousPosition);
        }
        if (fragment.backgroundAdapter.selectedPosition >= 0) {
            fragment.backgroundAdapter.notifyItemChanged(fragment.backgroundAdapter.selectedPosition);
        }
        // Opens the path through the AssetManager, so this works only for asset-backed items; the
        // fragment builds every one of its items from the overlay2 asset folder.
        try (InputStream stream = fragment.getActivity().getAssets().open(item.path)) {
            fragment.sourceBitmap = BitmapFactory.decodeStream(stream);
            fragment.canvasView.setSrcBitmap(fragment.sourceBitmap);
            // Available height is the screen height minus 106dp of chrome and the ad; e.g. 1920px at
            // density 3 and no ad leaves 1920 - 318 = 1602px.
            int heightImage = (int) (fragment.screenHeight - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 106, fragment.getResources().getDisplayMetrics())) - EditActivity.adHeight;
            // The new matrix replaces the canvas view's matrix, and the save step reads that
            // matrix to map stickers into bitmap coordinates.
            fragment.canvasView.setCanvasMatrix(MatrixUtils.fitMatrix(fragment.sourceBitmap, fragment.screenWidth, heightImage));
        } catch (IOException e) {
            // When the asset fails to open, the selection mask has already moved but the previous
            // background stays on screen.
            e.printStackTrace();
        }
    }
}
