package app.callout;

import com.solvalor.newpiceditorrepo.ui.callout.CalloutFragment;
import com.solvalor.newpiceditorrepo.ui.callout.details.CalloutDetailsFragment;

import app.editor.core.adapters.CalloutSelector;
import beauty.shop.starlight.photo.editor.R;

/**
 * Holds the callout fragment; a picked callout opens the details screen over it on the photo.
 */
public class CalloutBindingListener implements CalloutSelector.CalloutSelectionListener {

    public final CalloutFragment fragment;

    public CalloutBindingListener(CalloutFragment f) { this.fragment = f; }

    @Override
    public void onCalloutSelected() {
        CalloutDetailsFragment details = new CalloutDetailsFragment();
        details.setBitmap(fragment.sourceBitmap);
        // hidden while the details screen is open, so Back reaches the details screen first
        fragment.getParentFragmentManager().beginTransaction().hide(fragment)
                .add(R.id.llFragmentContainer, details, "calloutDetailsFrament").addToBackStack(null).commit();
    }
}
