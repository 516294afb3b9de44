/*
 * A plain holder with public mutable fields and no methods, so whatever code fills it also decides
 * every value; nothing is checked.
 */
package zennotec.launcher.orbitui.models;

/**
 * One entry of GET api/parallax/list as ParallaxApi reads it; field names are the JSON keys.
 */
public class ParallaxWallpaperModel {
    public String _id;
    public String title;
    public String category;
    public String original_path;
    public String depth_path;
    public String thumbnail_path;
    public boolean isPaid;
    public int downloads;
}
