/*
 * Shows background thumbnails in a RecyclerView and reports taps to an ItemClickListener.
 * onCreateViewHolder inflates the layout given to the constructor, and onBindViewHolder loads the
 * cover image and shows or hides the selection mask. The click listener outside the adapter moves
 * selectedPosition and asks for the old and new rows to be rebound, so the mask follows the
 * selection.
 */
package app.editor.overlay;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import beauty.shop.starlight.photo.editor.R;

import app.callback.ItemClickListener;
import app.model.BackgroundItem;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class BackgroundAdapter extends RecyclerView.Adapter {
    public final List<BackgroundItem> items;
    public final Context context;
    public ItemClickListener itemClickListener;
    /**
     * Fixed at construction; it only decides whether each row's text layout is visible or
     * invisible.
     */
    public boolean showSelectMark = false;
    public int itemLayoutRes;
    /**
     * -1 means no row is selected, so no mask is shown until the first tap; previousPosition is
     * kept so the old row can be rebound.
     */
    public int selectedPosition = -1, previousPosition = -1;

    public BackgroundAdapter(List<BackgroundItem> items, Context context, boolean showSelectMark, int itemLayoutRes) {
        this.items = items;
        this.context = context;
        this.showSelectMark = showSelectMark;
        this.itemLayoutRes = itemLayoutRes;

    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BackgroundViewHolder viewHolder = (BackgroundViewHolder)holder;
        final BackgroundItem item = items.get(position);
        // Type 3 paths are relative to the assets folder and type 0 paths are files on disk; for
        // other types no image is loaded.
        if (item.type == 3) {
            Picasso.get().load("file:///android_asset/" + item.path).into(viewHolder.coverImage, null);
        } else if (item.type == 0) {
            if (new File(item.path).exists()) {
                Picasso.get().load(new File(item.path)).into(viewHolder.coverImage, null);
            } else if (!TextUtils.isEmpty(null)) {
                Picasso.get().load((String) null).into(viewHolder.coverImage, null);
            }
        }
        // Both branches set the visibility because holders are recycled, and a reused row would
        // otherwise keep the previous row's state.
        if (showSelectMark) {
            viewHolder.textLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.textLayout.setVisibility(View.INVISIBLE);
        }
        // Rebinding a row is the only way the mask changes, which is why the listener notifies
        // both the old and new positions.
        if (position == selectedPosition) {
            viewHolder.maskLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.maskLayout.setVisibility(View.INVISIBLE);
        }
        // The listener is called directly, so itemClickListener must be assigned before any cover
        // is tapped; the position captured here is the one from this bind.
        viewHolder.coverImage.setOnClickListener(view -> itemClickListener.onItemClick(item, position));

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false is required here, because the RecyclerView attaches
        // the row itself.
        View view = LayoutInflater.from(context)
                .inflate(itemLayoutRes, parent, false);
        return new BackgroundViewHolder(view);
    }



    public class BackgroundViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverImage;
        public RelativeLayout maskLayout, textLayout;
        public TextView titleText;

        public BackgroundViewHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.imvCover);
            titleText = itemView.findViewById(butterknife.R.id.title);
            textLayout = itemView.findViewById(R.id.llText);
            maskLayout = itemView.findViewById(R.id.maskSelect);
        }
    }
}
