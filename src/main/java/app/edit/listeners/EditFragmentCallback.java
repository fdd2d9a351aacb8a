package app.edit.listeners;

import android.graphics.Bitmap;

import com.solvalor.newpiceditorrepo.ui.edit.EditActivity;
import com.solvalor.newpiceditorrepo.ui.effect.EffectFragment;

import app.base.CloseableFragment;
import app.fensazo.FensaZoFragment;

import e.n.a.a;
import e.n.a.j_2;
import e.n.a.s;

/**
 * Receives results from the blur eraser: records a changed bitmap and removes the fragment in the
 * activity's container.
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
        // The fragment manager is cast to j_2 so a transaction of type a can be built on it.
        j_2 fragmentManager = (j_2) editActivity.getSupportFragmentManager();
        s mFragmentTransaction = new a(fragmentManager);
        mFragmentTransaction.b(editActivity.fragmentContainerId);
        mFragmentTransaction.a();
        // close effectFragment
        CloseableFragment effectFragment = (EffectFragment) editActivity
                .getSupportFragmentManager().a("effectFragment");
        // The effect fragment may be absent, so close is only called when it is found.
        if (effectFragment != null) effectFragment.close();
    }

    /**
     * Any state change, whatever isChanged holds, clears the container the same way.
     */
    @Override
    public void onStateChanged(boolean isChanged) {
        j_2 fragmentManager = (j_2) editActivity.getSupportFragmentManager();
        s mFragmentTransaction = new a(fragmentManager);
        mFragmentTransaction.b(editActivity.fragmentContainerId);
        mFragmentTransaction.a();
    }
}
