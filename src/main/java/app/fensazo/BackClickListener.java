/*
 * Turns a click into onStateChanged(false) on the fragment's listener, and does nothing while that
 * listener is null.
 */
package app.fensazo;

import android.view.View;

/** Leaves without a result. */
public class BackClickListener implements View.OnClickListener {
    public final FensaZoFragment fragment;

    public BackClickListener(FensaZoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.listener != null) fragment.listener.onStateChanged(false);
    }
}
