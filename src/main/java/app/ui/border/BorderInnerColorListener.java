package app.ui.border;

import android.content.DialogInterface;

import com.solvalor.newpiceditorrepo.ui.border.BorderFragment;

import g.f.a.k.a;

/**
 * Applies a picked colour to both the inner preview button and the border view, keeping them in
 * step.
 */
public class BorderInnerColorListener implements a {
    public final BorderFragment fragment;

    public BorderInnerColorListener(BorderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(DialogInterface dialog, int color, Integer[] selectedColors) {
        fragment.btnInnerPick.setBackgroundColor(color);
        fragment.borderView.setColorInner(color);
    }
}
