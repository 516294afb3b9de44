package app.categories.grid;

/**
 * One app inside a category. Its fields mirror the stored "APP_PACK//" entry.
 */
public final class CategoryApp {
    public String packageName;
    public String className;
    public String label;
    public String extraInfo;
    public String userSerial;

    /**
     * Reads "APP_PACK//pkg##cls" with up to two more "##" fields, kept as label and extraInfo so
     * the entry is written back unchanged. A field holding a user handle also gives userSerial.
     */
    public static CategoryApp fromEntry(String entry) {
        String[] head = entry.split("//", 2);
        if (head.length < 2) return null;
        String[] parts = head[1].split("##", -1);
        if (parts.length < 2 || parts[0].isEmpty()) return null;
        CategoryApp app = new CategoryApp();
        app.packageName = parts[0];
        app.className = parts[1];
        if (parts.length > 2) app.label = parts[2];
        if (parts.length > 3) app.extraInfo = parts[3];
        for (int i = 2; i < parts.length; i++) {
            if (parts[i].startsWith("UserHandle")) app.userSerial = parts[i];
        }
        return app;
    }
}
