package app.editor.core.adapters;

/**
 * Holds the callback type of the callout choice; a listener may take no action.
 */
public class CalloutSelector {

    public interface CalloutSelectionListener {
    }
}
