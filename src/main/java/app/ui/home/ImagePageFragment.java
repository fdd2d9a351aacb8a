/*
 * Shows one pager image in a rounded image view and forwards taps to an OnItemClickListener. When
 * created with isCorner true, it rounds only two corners with a radius of 70. Only isCorner lives
 * in the arguments bundle; clickListener and imageResId are plain fields that the creator must set
 * before the view is created.
 */
package app.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import beauty.shop.starlight.photo.editor.R;

import com.makeramen.roundedimageview.RoundedImageView;

public class ImagePageFragment extends Fragment {

    public interface OnItemClickListener {
        void onItemClick();
    }

    public OnItemClickListener clickListener;
    public int imageResId;

    public static ImagePageFragment newInstance(boolean isCorner) {
        ImagePageFragment fragment = new ImagePageFragment();

        Bundle args = new Bundle();
        args.putBoolean("isCorner", isCorner);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.image_fragment, container, false);
        RoundedImageView imv = view.findViewById(R.id.imv);
        // Zero means no image was assigned, so the layout's own image stays.
        if (imageResId != 0) {
            imv.setImageResource(imageResId);
        }

        if (clickListener != null) {
            imv.setOnClickListener(view1 -> clickListener.onItemClick());
        }

        Bundle bundle = getArguments();
        if (bundle != null && bundle.getBoolean("isCorner", false)) {
            imv.setCornerRadius(0, 0, 70f, 70f);
        }
        return view;
    }
}
