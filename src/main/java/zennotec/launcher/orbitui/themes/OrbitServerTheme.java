/*
 * Holds one theme's text fields behind plain getters and setters. fromJson fills them from a reply
 * entry, and isFree is the only value derived from them.
 */
package zennotec.launcher.orbitui.themes;

import org.json.JSONObject;

/**
 * One theme of the themes screen: from the server's api/get/orbit_themes reply, or one of the two
 * built-in entries. thumbPath and zipPath are relative to the site unless they hold a full URI.
 */
public class OrbitServerTheme {
    private String id;
    private String name;
    private String price;
    private String category;
    private String thumbPath;
    private String zipPath;

    /** Reads one entry of the reply's "msg" array; a missing key throws. */
    public static OrbitServerTheme fromJson(JSONObject json) throws org.json.JSONException {
        OrbitServerTheme theme = new OrbitServerTheme();
        theme.setId(json.getString("theme_id"));
        theme.setName(json.getString("theme_name"));
        theme.setPrice(json.getString("theme_price"));
        // category and zip are optional: a missing category becomes empty text and a missing zip
        // stays null, while id, name, price and thumb must be present.
        theme.setCategory(json.optString("theme_category", ""));
        theme.setThumbPath(json.getString("theme_thumb"));
        theme.setZipPath(json.optString("theme_zip", null));
        return theme;
    }

    /** Free themes need no prime app; "free" in any letter case. */
    public boolean isFree() {
        // A price that was never set is null, and equalsIgnoreCase on the literal returns false
        // for null, so such a theme counts as paid.
        return "free".equalsIgnoreCase(price);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public String getZipPath() {
        return zipPath;
    }

    public void setZipPath(String zipPath) {
        this.zipPath = zipPath;
    }
}
