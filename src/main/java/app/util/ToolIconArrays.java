package app.util;

import beauty.shop.starlight.photo.editor.R;

/**
 * Icon sets of the tool buttons: the dispersion buttons (stretch, size, direction, fade, blur) in
 * their normal and focused state, and the cut screen's tabs (size, hardness) selected or not.
 */
public class ToolIconArrays {

    /**
     * Index i of normalIcons and focusedIcons is the same button, so both arrays keep one order:
     * stretch, size, direction, fade, blur.
     */
    public static int[] normalIcons = {R.drawable.ic_disp_stretch, R.drawable.ic_disp_size,
            R.drawable.ic_disp_direction, R.drawable.ic_disp_fade, R.drawable.ic_disp_blur};
    public static int[] focusedIcons = {R.drawable.ic_disp_stretch_active, R.drawable.ic_disp_size_active,
            R.drawable.ic_disp_direction_active, R.drawable.ic_disp_fade_active, R.drawable.ic_disp_blur_active};
    /**
     * selectedIcons and unselectedIcons pair by index the same way: size first, hardness second.
     */
    public static int[] selectedIcons = {R.drawable.ic_tab_size_active, R.drawable.ic_tab_hardness_active};
    public static int[] unselectedIcons = {R.drawable.ic_tab_size, R.drawable.ic_tab_hardness};
}
