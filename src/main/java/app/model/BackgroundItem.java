package app.model;

/**
 * One background choice: type 3 is an assets path, type 0 a file path.
 */
public class BackgroundItem {
    public int resId;
    public int type;
    public String path;

    /**
     * type is not set here, so it starts at 0, a file path.
     */
    public BackgroundItem(int resId, String path) {
        this.resId = resId;
        this.path = path;
    }
}
