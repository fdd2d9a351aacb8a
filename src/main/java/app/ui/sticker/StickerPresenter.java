/*
 * Presenter for the sticker screen that drives its view as a StickerFragment, so the view must be
 * one or each method's cast throws. showStickerControls refreshes the controls, resets the panel
 * and shows the shop button. applyEraserSticker copies the eraser overlay's bitmap, alpha and
 * offset into the current sticker, then removes the overlay and restores the buttons.
 */
package app.ui.sticker;

import android.graphics.Matrix;
import android.view.View;

import com.solvalor.newpiceditorrepo.ui.sticker.StickerFragment;

import app.base.BasePresenter;
import app.base.BasePresenterImpl;

public class StickerPresenter extends BasePresenterImpl<StickerCallback> implements BasePresenter {
    public StickerCallback view;

    public StickerPresenter(StickerCallback view) {
        this.view = view;
    }

    public void showStickerControls() {
        ((StickerFragment) view).updateControls();
        ((StickerFragment) view).resetStickerPanel();
        ((StickerFragment) view).btnShopSticker.setVisibility(View.VISIBLE);

    }

    /**
     * Needs a non-null eraserSticker and currentSticker; eraserSticker is set to null at the end,
     * so calling again without a new overlay throws NullPointerException.
     */
    public void applyEraserSticker() {
        StickerFragment fragment = (StickerFragment) view;

        // Copy the erased bitmap back onto the sticker, then close the eraser overlay.
        fragment.stickerBitmap = fragment.eraserSticker.getSourceBitmap();
        fragment.currentSticker.setStickerSource(fragment.stickerBitmap);
        fragment.currentSticker.setBitmapAlpha(fragment.eraserSticker.getBitmapAlpha());
        Matrix matrix = fragment.currentSticker.getCanvasMatrix();
        // preTranslate applies the offset before the matrix's existing transform, e.g. offset (10,
        // -5) shifts the content in the sticker's own coordinates.
        matrix.preTranslate(fragment.eraserSticker.offsetX, fragment.eraserSticker.offsetY);
        fragment.currentSticker.updateSticker();
        fragment.flEraserSticker.removeView(fragment.eraserSticker);
        fragment.flEraserSticker.setVisibility(View.GONE);
        fragment.eraserSticker = null;
        fragment.buttonDone.setVisibility(View.VISIBLE);
        fragment.buttonCancel.setVisibility(View.VISIBLE);
        fragment.btnShopSticker.setVisibility(View.VISIBLE);
        ((StickerFragment)view).updateControls();

    }
}
