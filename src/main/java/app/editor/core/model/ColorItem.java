package app.editor.core.model;

/**
 * A colour swatch: a colour string for Color.parseColor, or "none".
 */
public class ColorItem {
    /**
     * Must be exactly "none" or parse with Color.parseColor; anything else makes binding throw.
     */
    public String color;
    public boolean selected;

    public ColorItem(String color, boolean selected) {
        this.color = color;
        this.selected = selected;
    }
}
