package zennotec.launcher.orbitui.ui.customs;

/**
 * One wallpaper entry of the server's static or live list. Paths are relative to
 * ThemeUtils.WEBSITE_URL; previewPath also serves as the wallpaper's id in the unlock sets.
 */
public final class Wallpaper {
    public final String previewPath;
    public final String category;
    public final String thumbPath;
    // "free" or a price label from the server
    public final String tier;
    public int downloads;

    public Wallpaper(String previewPath, String category, String thumbPath, String tier) {
        this.previewPath = previewPath;
        this.category = category;
        this.thumbPath = thumbPath;
        this.tier = tier;
    }
}
