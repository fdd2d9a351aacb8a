package app.photo.editor.model;

/**
 * One entry of a tool menu: its icon, the icon shown while it is selected, and its title.
 */
public class ToolItem {
    public int iconRes;
    public int activeIconRes;
    public String title;

    public ToolItem(int iconRes, int activeIconRes, String title) {
        this.iconRes = iconRes;
        this.activeIconRes = activeIconRes;
        this.title = title;
    }
}
