package pic.editor.app.model;

/**
 * One sticker of a pack: a bundled asset (resource id -1 and the asset path) or a downloaded file
 * (file path, name, thumbnail and source address).
 */
public class StickerItem {
    public int resId;
    public String assetPath;
    public String filePath;
    public String name;
    public String thumbUrl;
    public String url;

    public StickerItem(int resId, String assetPath) {
        // Asset stickers keep filePath null, so the adapter loads them from assets.
        this.resId = resId;
        this.assetPath = assetPath;
    }

    public StickerItem(String filePath, String name, String thumbUrl, String url) {
        // -1 marks a file sticker, which has no resource.
        this.resId = -1;
        this.filePath = filePath;
        this.name = name;
        this.thumbUrl = thumbUrl;
        this.url = url;
    }
}
