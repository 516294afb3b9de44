/*
 * Plain data holder with public mutable fields and no logic; the parallax grid falls back to
 * originalUrl when thumbUrl is null or empty.
 */
package zennotec.launcher.orbitui.ui.customs;

/**
 * One parallax wallpaper of the server's list: an image, its depth map and a thumbnail, all as
 * full URLs.
 */
public final class WallpaperItem {
    public String id;
    public String title;
    public String category;
    public String originalUrl;
    public String depthUrl;
    public String thumbUrl;
    public boolean isPaid;
    public int downloads;
}
