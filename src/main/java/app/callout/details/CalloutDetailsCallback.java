/*
 * Handles the details screen closing. It drops the fragment's reference to the details view,
 * refreshes the callout, and makes the move mask follow the support header's visibility.
 */
package app.callout.details;

import android.view.View;

import com.solvalor.newpiceditorrepo.ui.callout.details.CalloutDetailsFragment;

import app.fensazo.CalloutDetailsView;

public class CalloutDetailsCallback implements CalloutDetailsView.DetailsListener {

    public final CalloutDetailsFragment fragment;

    public CalloutDetailsCallback(CalloutDetailsFragment f) {
        this.fragment = f;
    }

    @Override
    public void onDetailsClosed() {
        // Cleared first so the pending font refresh callbacks, which check detailsView for null,
        // stop touching the closed view.
        fragment.detailsView = null;
        fragment.refreshCallout();

        // maskMove follows the visibility of the support header
        if (fragment.layoutHeaderSupport.getVisibility() == View.VISIBLE) {
            fragment.maskMove.setVisibility(View.VISIBLE);
        } else {
            fragment.maskMove.setVisibility(View.INVISIBLE);
        }
    }
}
