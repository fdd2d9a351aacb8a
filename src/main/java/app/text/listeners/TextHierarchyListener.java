/*
 * Takes a text fragment but keeps no reference to it. Both hierarchy callbacks do nothing, so
 * adding or removing child views in the observed group has no effect here.
 */
package app.text.listeners;

import android.view.View;
import android.view.ViewGroup;

import com.solvalor.newpiceditorrepo.ui.text.TextFragment;

public class TextHierarchyListener implements ViewGroup.OnHierarchyChangeListener {

    public TextHierarchyListener(TextFragment f) {
    }

    @Override
    public void onChildViewAdded(View parent, View child) {

    }

    @Override
    public void onChildViewRemoved(View parent, View child) {

    }
}
