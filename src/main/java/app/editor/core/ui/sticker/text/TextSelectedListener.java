/*
 * The sticker's listener calls arrive here and go to manager.editListener, which is read on every
 * call, so a listener set later still takes effect. Taps and edits reach only a
 * TextFragment.DefaultTextEditListener; any other edit listener hears only of selection and, after
 * a removal done here, of deselection.
 */
package app.editor.core.ui.sticker.text;

import android.view.ViewGroup;

import com.solvalor.newpiceditorrepo.ui.text.TextFragment;

import app.fensazo.TextHolder;
import model.TransformHolder;

/**
 * Passes a sticker's events to the manager's edit listener; a removed sticker leaves its container.
 */
public class TextSelectedListener implements TextFragmentView.TextFragmentListener {

    public final TextStickerManager manager;

    public TextSelectedListener(TextStickerManager manager) {
        this.manager = manager;
    }

    @Override
    public void onTextTapped(TextFragmentView textFragmentView) {
        // Other listener types get no tap event.
        if (manager.editListener instanceof TextFragment.DefaultTextEditListener) {
            ((TextFragment.DefaultTextEditListener) manager.editListener).onTextTapped(textFragmentView);
        }
    }

    @Override
    public void onTextRemoved(TextFragmentView textFragmentView) {
        if (manager.editListener instanceof TextFragment.DefaultTextEditListener) {
            ((TextFragment.DefaultTextEditListener) manager.editListener).onTextRemoved(textFragmentView);
        } else {
            // Without the default listener, the sticker is detached here and the deselection is
            // reported after it.
            if (textFragmentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) textFragmentView.getParent()).removeView(textFragmentView);
            }
            if (manager.editListener != null) {
                manager.editListener.onTextDeselected(textFragmentView);
            }
        }
    }

    @Override
    public void onTextEdited(TextFragmentView textFragmentView) {
        if (manager.editListener instanceof TextFragment.DefaultTextEditListener) {
            ((TextFragment.DefaultTextEditListener) manager.editListener).onTextEdited(textFragmentView);
        }
    }

    @Override
    public void onTextHolderSelected(TextHolder textHolder) {
        // Selection is passed to any edit listener, not only the default one.
        if (manager.editListener != null && textHolder instanceof TextFragmentView) {
            manager.editListener.onTextSelected((TextFragmentView) textHolder);
        }
    }

    @Override
    public void onTransformChanged(TransformHolder transformHolder) {
    }
}
