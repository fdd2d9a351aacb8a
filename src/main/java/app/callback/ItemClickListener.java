/*
 * Callback a list calls with the tapped background item and its position.
 */
package app.callback;

import app.model.BackgroundItem;

public interface ItemClickListener {
    void onItemClick(BackgroundItem item, int position);
}
