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
}
