/*
 * Save button handler: when the fragment has both a listener and a draw view, it hands the host a
 * mutable ARGB_8888 copy of the brush editor's current result, so the host never holds the view's
 * own bitmap.
 */
package app.fensazo;

import android.view.View;

/** Hands the painted result to the host. */
public class SaveClickListener implements View.OnClickListener {
    public final FensaZoFragment fragment;

    public SaveClickListener(FensaZoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.listener != null && fragment.drawView != null) {
            fragment.listener.onBitmapChanged(fragment.drawView.getResultBitmap().copy(android.graphics.Bitmap.Config.ARGB_8888, true));
        }
    }
}
