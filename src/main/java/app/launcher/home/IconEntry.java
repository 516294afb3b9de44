/*
 * Three final fields, set once by the constructor and never changed; the constructor does not
 * check for null.
 */
package app.launcher.home;

/**
 * One icon the icon picker offers: its display name, the drawable it names and whether it is on
 * the standard tab.
 */
public final class IconEntry {
    public final String name;
    public final String value;
    public final boolean standard;

    public IconEntry(String name, String value, boolean standard) {
        this.name = name;
        this.value = value;
        this.standard = standard;
    }
}
