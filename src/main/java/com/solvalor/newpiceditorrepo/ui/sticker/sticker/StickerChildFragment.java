/*
 * Builds a four-column vertical grid of stickers from one of two sources chosen by the fragment's
 * arguments: a subfolder under stickers/ in the app assets, or a folder on device storage when the
 * sdcard argument is set and non-empty. initViews reads the arguments, turns each listed entry
 * into a StickerItem, and hands the list with the listener to a StickerAdapter whose cell size
 * comes from StickerPanelSize. The adapter is given whatever the listener field holds when
 * initViews runs, so the field has to be set before that.
 */
package com.solvalor.newpiceditorrepo.ui.sticker.sticker;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import beauty.shop.starlight.photo.editor.R;

import butterknife.BindView;

import e.v.AppUtils;

import pic.editor.app.adapter.StickerAdapter;
import app.base.BasePresenter;
import app.editor.core.base.BaseView;
import pic.editor.app.base.CloseableFragment;
import pic.editor.app.model.StickerItem;
import pic.editor.app.ui.sticker.listener.StickerListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * A simple {@link androidx.fragment.app.Fragment} subclass.
 * Use the {@link StickerChildFragment#newAssetsInstance(String)} factory method to
 * create an instance of this fragment.
 */
public class StickerChildFragment extends CloseableFragment {

    /**
     * Null until initViews creates it.
     */
    public StickerAdapter adapter;

    /**
     * Passed to the adapter once, in initViews.
     */
    public StickerListener listener;

    @BindView(R.id.rcv_data)
    public RecyclerView recyclerView;

    public StickerChildFragment() {

    }

    /**
     * The folder name is relative to stickers/ in the assets, so "emoji" lists stickers/emoji.
     */
    public static StickerChildFragment newAssetsInstance(String assetsFolder) {
    Bundle bundle = new Bundle();
    bundle.putString("assets", assetsFolder);
    StickerChildFragment fragment = new StickerChildFragment();
    fragment.setArguments(bundle);
    return fragment;
    }

    /**
     * A non-empty sdcard folder takes precedence over any assets folder when the list is built.
     */
    public static StickerChildFragment newSdcardInstance(String sdcardFolder) {
        Bundle bundle = new Bundle();
        bundle.putString("sdcard", sdcardFolder);
        StickerChildFragment fragment = new StickerChildFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.layout_list_frame;
    }
    
    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public BaseView getBaseView() {
        return null;
    }

    @Override
    public void initViews() {
        // Requires arguments set by one of the factory methods; a fragment made with the bare
        // constructor has none, and getArguments() returns null here.
        String assetsFolder = getArguments().getString("assets");
        String sdcardFolder = getArguments().getString("sdcard");
        ArrayList<StickerItem> items = new ArrayList();

        // A missing or empty sdcard path selects the assets branch; with neither argument set,
        // assetsFolder is null and the path listed becomes "stickers/null".
        if(sdcardFolder == null || sdcardFolder.equals("")) {
            try {
                String[] files = getActivity().getAssets().list("stickers/" + assetsFolder);
                for(String filepath : files) {
                    // AssetManager.list returns bare names, so each is rebuilt into an
                    // asset-relative path, e.g. folder emoji and name a.png give
                    // stickers/emoji/a.png.
                    filepath = "stickers/" + assetsFolder + "/" + filepath;
                    StickerItem item = new StickerItem(-1, filepath);
                    items.add(item);
                }

            } catch (IOException e) {
                // If listing fails, the grid is built from whatever items were added, which is
                // none when list itself throws.
                e.printStackTrace();
            }

        } else {
            File parentFolder = new File(sdcardFolder);
            // A path that is not a directory, or one whose listFiles returns null or nothing,
            // leaves the grid empty.
            if(parentFolder.isDirectory()) {
                File[] files = parentFolder.listFiles();
                if(files != null && files.length > 0) {
                    // File.compareTo orders by pathname, so stickers appear in name order within
                    // the folder.
                    Arrays.sort(files);
                    for (int i = 0; i < files.length; i++) {
                        // Only entries whose names pass AppUtils.isImageFile are kept; the rest of the folder is
                        // skipped.
                        if(AppUtils.isImageFile(files[i].getName())) {
                            String filepath = files[i].getAbsolutePath();
                            StickerItem item = new StickerItem(filepath, "", "", "");
                            items.add(item);
                        }
                    }
                }
            }
        }

        adapter = new StickerAdapter(items, getActivity(), listener);

        // Each cell is half the panel height tall and 1.3 times that wide; a 400 px panel gives
        // 260 x 200 cells. height() / 2 is integer division before widening, so 401 also yields
        // 200.
        double width = StickerPanelSize.height() / 2;
        adapter.itemLayoutParams = new LinearLayout.LayoutParams((int)(width*1.3), StickerPanelSize.height() / 2 );

        // The list is the full panel height, which is twice the cell height.
        recyclerView.getLayoutParams().height = StickerPanelSize.height();
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 4);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // The height was fixed just above, so item changes need not resize the list.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {

    }

}
