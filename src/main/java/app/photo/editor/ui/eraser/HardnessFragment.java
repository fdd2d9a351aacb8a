/*
 * Builds the hardness slider and its count label, starting both from the int "hardness" in the
 * private "setting" preferences, or 50 when none is stored. Every progress change rewrites the
 * label and goes to callback, and lifting the finger sends one onHardnessTouchEnd, so a listener
 * can follow the value live and act once per drag.
 */
package app.photo.editor.ui.eraser;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import beauty.shop.starlight.photo.editor.R;

/**
 * The hardness tab of the brush options: one slider, started from the saved "hardness" setting,
 * whose changes go to callback.
 */
public class HardnessFragment extends Fragment {
    /**
     * May stay null; the slider then only updates its label.
     */
    public Listener callback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_hardness, container, false);
        TextView count = rootView.findViewById(R.id.tvHardnessCount);
        SeekBar seekBar = rootView.findViewById(R.id.seekbar_hardness);
        int hardness = requireContext().getSharedPreferences("setting", Context.MODE_PRIVATE).getInt("hardness", 50);
        // Set before the change listener is attached below, so restoring the saved value is not
        // reported to callback.
        seekBar.setProgress(hardness);
        count.setText(String.valueOf(hardness));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                count.setText(String.valueOf(progress));
                if (callback != null) callback.onHardnessChanged(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if (callback != null) callback.onHardnessTouchEnd();
            }
        });
        return rootView;
    }

    public interface Listener {
        void onHardnessChanged(int value);

        void onHardnessTouchEnd();
    }
}
