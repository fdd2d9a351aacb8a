package app.edit.listeners;

import android.graphics.Bitmap;

import com.solvalor.newpiceditorrepo.ui.edit.EditActivity;
import com.solvalor.newpiceditorrepo.ui.effect.EffectFragment;

import pic.editor.app.base.CloseableFragment;
import app.fensazo.FensaZoFragment;

/**
 * Receives results from the blur eraser: records a changed bitmap and removes the blur fragment.
 */
public class EditFragmentCallback implements FensaZoFragment.Listener {
    // inject values
    public final EditActivity editActivity;

    public EditFragmentCallback(EditActivity editActivity) {
        this.editActivity = editActivity;
    }

    @Override
    public void onBitmapChanged(Bitmap bitmap) {
        // push it as new edit state
        editActivity.pushEditState(bitmap);
        editActivity.getSupportFragmentManager().beginTransaction().remove(editActivity.blurFragment).commit();
        // close effectFragment
        CloseableFragment effectFragment = (EffectFragment) editActivity
                .getSupportFragmentManager().findFragmentByTag("effectFragment");
        // The effect fragment may be absent, so close is only called when it is found.
        if (effectFragment != null) effectFragment.closeFragment();
    }

    /**
     * Any state change, whatever isChanged holds, removes the blur fragment the same way.
     */
    @Override
    public void onStateChanged(boolean isChanged) {
        editActivity.getSupportFragmentManager().beginTransaction().remove(editActivity.blurFragment).commit();
    }
}
