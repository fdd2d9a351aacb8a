/*
 * Hosts the text tool, where the user types text, picks a font from a three-column grid of asset
 * fonts, sets size and stroke width with seek bars and chooses fill and stroke colours. Every
 * control edits the StrokedEditText directly, so the field is both the preview and the store. Done
 * reads the text, size, colours, stroke width and typeface back from it and pushes them into the
 * draw fragment found under the tag drawImageFragment, then pops this fragment and hides the
 * keyboard. Cancel asks the draw fragment to resetToDraw and pops as well.
 */
package app.draw.ui;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import beauty.shop.starlight.photo.editor.R;

import com.solvalor.newpiceditorrepo.ui.draw.DrawImageFragment;
import com.solvalor.newpiceditorrepo.ui.edit.EditActivity;
import com.solvalor.newpiceditorrepo.ui.viewCustom.StrokedEditText;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import e.v.AppUtils;

import app.util.ListUtils;
import app.editor.core.adapters.FontAdapter;
import app.common.SeekBarChangeAdapter;

import java.io.IOException;

public class TextDrawFragment extends Fragment
{
    public ImageButton      cancelButton;
    public ImageButton      doneButton;
    public ImageButton      resetButton;
    public TextView         sizeText;
    public TextView         strokeWidthText;
    public SeekBar          sizeSeekBar;
    public SeekBar          strokeWidthSeekBar;
    public StrokedEditText  inputEditText;
    public ImageView        backgroundImage;
    public ImageView        strokeBackgroundImage;
    public RecyclerView     fontRecycler;
    /**
     * Chooses which swatch the open colour picker writes to: 0 for the text fill, anything else
     * for the stroke. The swatch click sets it just before the dialog opens.
     */
    public int              colorTarget;
    /**
     * File names under the font_text assets folder; their indexes match font grid positions, which
     * FontSelectionHandler uses to build each asset path.
     */
    public String[]         fontNames;
    public FontAdapter      fontAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.text_draw_fragment, container, false);

        cancelButton            = view.findViewById(R.id.buttonCancel);
        doneButton              = view.findViewById(R.id.buttonDone);
        resetButton             = view.findViewById(R.id.btnReset);
        sizeText                = view.findViewById(R.id.textSize);
        sizeSeekBar             = view.findViewById(R.id.sbSize);
        inputEditText           = view.findViewById(R.id.edInput);
        strokeWidthText         = view.findViewById(R.id.textWidthStroke) ;
        strokeWidthSeekBar      = view.findViewById(R.id.sbWidthStroke);
        fontRecycler            = view.findViewById(R.id.reFont);
        backgroundImage         = view.findViewById(R.id.imvBgBg);
        strokeBackgroundImage   = view.findViewById(R.id.imvBgStroke);

        try {
            // On IOException the list is left null, and the adapter is still built with it.
            fontNames = requireActivity().getAssets().list("font_text");
        } catch (IOException e) {
            e.printStackTrace();
            fontNames = null;
        }

        fontAdapter = new FontAdapter(fontNames, requireContext(), 0);
        // FontSelectionHandler calls back through this field, so it ends up invoking its own
        // onSelectionChanged to move the highlight.
        fontAdapter.fontSelectionListener = new FontSelectionHandler(this);

        GridLayoutManager layoutManager = new GridLayoutManager(requireContext(), 3, RecyclerView.VERTICAL, false);
        fontRecycler.setLayoutManager(layoutManager);
        fontRecycler.setAdapter(fontAdapter);

        backgroundImage.setOnClickListener(v -> {
            colorTarget = 0;
            showColorPicker();
        });

        strokeBackgroundImage.setOnClickListener(v -> {
            colorTarget = 1;
            showColorPicker();
        });

        doneButton.setOnClickListener(v -> {
            // An empty entry only shows a toast; nothing is sent and the fragment stays open.
            if (inputEditText.getText().toString().isEmpty()) {
                Resources resources = requireContext().getResources();
                Toast.makeText(requireContext(), resources.getString(R.string.emty_toast), Toast.LENGTH_SHORT).show();
                return;
            }

            DrawImageFragment drawFragment = (DrawImageFragment) requireActivity().getSupportFragmentManager().findFragmentByTag("drawImageFragment");
            // If no fragment carries that tag, the click does nothing and this screen stays up.
            if (drawFragment != null) {
                String text = inputEditText.getText().toString();
                // getTextSize is in pixels, matching the COMPLEX_UNIT_PX that the size bar sets;
                // the cast drops the fraction.
                int textSize = (int) inputEditText.getTextSize();
                int colorBg = inputEditText.getCurrentTextColor();
                int strokeColor = inputEditText.getStrokeColor();
                float strokeWidth = inputEditText.getStrokeWidth();
                Typeface font = inputEditText.getTypeface();

                // Clearing the draw path first and switching off eraser and shape mode leaves the
                // draw view in text mode alone, with the chosen style.
                drawFragment.drawView.drawPath.reset();
                drawFragment.drawView.setFont(font);
                drawFragment.drawView.setTextDraw(text);
                drawFragment.drawView.setSizeText(textSize);
                drawFragment.drawView.setColorBgText(colorBg);
                drawFragment.drawView.setColorStrokeText(strokeColor);
                drawFragment.drawView.setTexting(true);
                drawFragment.drawView.setWidthStroke(strokeWidth);
                drawFragment.drawView.setErasering(false);
                drawFragment.drawView.setIsShape(false);

                EditActivity editActivity = (EditActivity) requireActivity();
                // The cast requires the host activity to be EditActivity; popping the back stack
                // returns to the draw fragment.
                editActivity.getSupportFragmentManager().popBackStack();
                AppUtils.hideKeyboard(requireActivity());
            }
        });

        cancelButton.setOnClickListener(v -> cancelEditing());

        resetButton.setOnClickListener(v -> {
            // Reset only returns both swatches and the text fill and stroke colours to black;
            // font, size and stroke width stay as set.
            backgroundImage.setBackgroundColor(Color.BLACK);
            strokeBackgroundImage.setBackgroundColor(Color.BLACK);
            inputEditText.setTextColor(Color.BLACK);
            inputEditText.setStrokeColor(Color.BLACK);
        });

        sizeSeekBar.setOnSeekBarChangeListener(new SeekBarChangeAdapter() {
            @Override
            public void onValueChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // For the bounds 1 and 128, the span passed on to ListUtils.scale is 127 and the
                // offset is 1.
                float textSize = mapProgressToRange(progress, 1f, 128f);
                inputEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                // The label reads the size back from the field, so it shows what the view actually
                // applied, truncated to whole pixels.
                sizeText.setText(ListUtils.newBuilder("Font Size: ").append((int) inputEditText.getTextSize()).append(" px").toString());
            }
        });

        strokeWidthSeekBar.setOnSeekBarChangeListener(new SeekBarChangeAdapter() {
            @Override
            public void onValueChanged(SeekBar seekBar, int progress, boolean fromUser) {
                float widthStroke = mapProgressToRange(progress, 1f, 10f);
                // requestLayout follows so the field redraws with the new stroke.
                inputEditText.set_strokeWidth(widthStroke);
                inputEditText.requestLayout();
                // The label maps progress again instead of reusing widthStroke and then truncates,
                // so a width of 5.5 would show as 5.
                strokeWidthText.setText(ListUtils.newBuilder(" Stroke: ").append((int) mapProgressToRange(progress, 1f, 10f)).append(" px").toString());
            }
        });

        return view;
    }

    public final void showColorPicker() {
        // Colour changes are applied only from the OK button: the selection listener is empty and
        // Cancel does nothing, so dismissing the dialog leaves the colours as they were.
        ColorPickerDialogBuilder colorDialog = ColorPickerDialogBuilder.with(requireContext())
                .setTitle("Color Picker")
                .initialColor(-1)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(selectedColor -> {
                })
                .setPositiveButton("OK", (dialog, selectedColor, allColors) -> {
                    // colorTarget is read when OK is pressed, so it reflects the swatch that
                    // opened this dialog; the swatch and the field are updated together to keep
                    // them in step.
                    if (colorTarget == 0) {
                        backgroundImage.setBackgroundColor(selectedColor);
                        inputEditText.setTextColor(selectedColor);
                    } else {
                        strokeBackgroundImage.setBackgroundColor(selectedColor);
                        inputEditText.setStrokeColor(selectedColor);
                    }
                    inputEditText.requestLayout();
                })
                .setNegativeButton("Cancel", (dialogInterface, i) -> {});
        AlertDialog dialog = colorDialog.build();
        dialog.show();
    }

    // Maps a 0-100 progress value linearly onto [min, max].
    public float mapProgressToRange(int progress, float min, float max) {
        // ListUtils.scale receives the span, the progress, the divisor 100 and the offset, in that
        // order.
        return ListUtils.scale(max - min, progress, 100f, min);
    }

    public void cancelEditing() {
        DrawImageFragment drawFragment = (DrawImageFragment) requireActivity().getSupportFragmentManager().findFragmentByTag("drawImageFragment");
        // Cancel calls resetToDraw on the draw fragment instead of copying any text settings, then
        // leaves the same way as done.
        drawFragment.resetToDraw();

        EditActivity editActivity = (EditActivity) requireActivity();
        editActivity.getSupportFragmentManager().popBackStack();
        AppUtils.hideKeyboard(requireActivity());
    }
}
