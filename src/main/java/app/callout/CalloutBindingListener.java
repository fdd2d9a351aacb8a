package app.callout;

import com.solvalor.newpiceditorrepo.ui.callout.CalloutFragment;

import app.editor.core.adapters.CalloutSelector;

/**
 * Holds the callout fragment but overrides nothing from the selection listener.
 */
public class CalloutBindingListener implements CalloutSelector.CalloutSelectionListener {

    public final CalloutFragment fragment;

    public CalloutBindingListener(CalloutFragment f) { this.fragment = f; }
}
