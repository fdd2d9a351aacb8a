/*
 * Seek adapter that only holds the effect fragment and overrides nothing itself.
 */
package app.effect.listeners;

import com.solvalor.newpiceditorrepo.ui.effect.EffectFragment;

import app.base.BaseSeekAdapter;

public class BaseSeekListener extends BaseSeekAdapter {
    // inject values
    public final EffectFragment fragment;

    public BaseSeekListener(EffectFragment fragment) {
        this.fragment = fragment;
    }
}
