package app.editor.core.adapters;

/**
 * Holds the callback type of the callout choice: a callout picked on the callout screen.
 */
public class CalloutSelector {

    public interface CalloutSelectionListener {
        /**
         * Takes no arguments, so the choice itself is not passed along.
         */
        void onCalloutSelected();
    }
}
