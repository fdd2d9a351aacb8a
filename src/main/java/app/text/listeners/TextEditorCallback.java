/*
 * Forwards tap, remove, edit and selection events from the text views to the fragment's edit
 * listener, casting it to TextFragment.DefaultTextEditListener. Selection also records the chosen
 * holder as the fragment's current sticker. Transform changes are ignored.
 */
package app.text.listeners;

import com.solvalor.newpiceditorrepo.ui.text.TextFragment;

import app.fensazo.TextHolder;

import app.editor.core.ui.sticker.text.TextFragmentView;

import model.TransformHolder;

public class TextEditorCallback implements TextFragmentView.TextFragmentListener {

    public final TextFragment fragment;

    public TextEditorCallback(TextFragment f) { this.fragment = f; }

    @Override
    public void onTextTapped(TextFragmentView textFragmentView) {
        // Each forward is skipped when no edit listener is set. A listener of any other type would
        // fail the cast with a ClassCastException.
        if (fragment.textEditListener != null) {
            ((TextFragment.DefaultTextEditListener) fragment.textEditListener).onTextTapped(textFragmentView);
        }
    }

    @Override
    public void onTextRemoved(TextFragmentView textFragmentView) {
        if (fragment.textEditListener != null) {
            ((TextFragment.DefaultTextEditListener) fragment.textEditListener).onTextRemoved(textFragmentView);
        }
    }

    @Override
    public void onTextEdited(TextFragmentView textFragmentView) {
        if (fragment.textEditListener != null) {
            ((TextFragment.DefaultTextEditListener) fragment.textEditListener).onTextEdited(textFragmentView);
        }
    }

    @Override
    public void onTextHolderSelected(TextHolder textHolder) {
        // The sticker is stored even when there is no listener. The cast to TextFragmentView below
        // requires every selected holder to be one.
        fragment.stickerView = textHolder;
        if (fragment.textEditListener != null) {
            ((TextFragment.DefaultTextEditListener) fragment.textEditListener).onTextSelected((TextFragmentView) textHolder);
        }
    }

    @Override
    public void onTransformChanged(TransformHolder transformHolder) {
    }
}
