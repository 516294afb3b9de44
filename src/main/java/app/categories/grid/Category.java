/*
 * Builds category cards from the flat stored list.
 */
package app.categories.grid;

import java.util.ArrayList;

/**
 * One category card: the header name from a "CAT_NAME//" entry and the apps stored under it, in
 * stored order.
 */
public final class Category {
    /**
     * Changing name does not update tag, which is derived once in the constructor.
     */
    public String name;
    /** The stored header entry, "CAT_NAME//" + name. */
    public String tag;
    public final ArrayList<CategoryApp> apps = new ArrayList<>();

    public Category(String name) {
        this.name = name;
        this.tag = "CAT_NAME//" + name;
    }

    /**
     * Parses the flat "MAIN_CAT_LIST": each header starts a category and the "APP_PACK//" entries
     * after it, up to the next header, are its apps. Entries before the first header are skipped.
     */
    public static ArrayList<Category> parse(ArrayList<String> stored) {
        ArrayList<Category> result = new ArrayList<>();
        Category current = null;
        for (String entry : stored) {
            // Null entries are skipped without ending the current category.
            if (entry == null) continue;
            // Only the prefix "CAT_NAME" is tested, so a header without "//" still starts a
            // category, with the empty name.
            if (entry.startsWith("CAT_NAME")) {
                // Limit 2 keeps any later "//" in the name: "CAT_NAME//A//B" gives the name
                // "A//B".
                String[] parts = entry.split("//", 2);
                current = new Category(parts.length > 1 ? parts[1] : "");
                result.add(current);
            } else if (entry.startsWith("APP_PACK") && current != null) {
                CategoryApp app = CategoryApp.fromEntry(entry);
                // Entries that CategoryApp.fromEntry turns into null are dropped, and the current
                // category stays open.
                if (app != null) current.apps.add(app);
            }
        }
        return result;
    }
}
