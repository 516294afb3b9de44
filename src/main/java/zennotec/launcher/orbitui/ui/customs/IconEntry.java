/*
 * Mutable record of an app's label, package name and boxed sort order.
 */
package zennotec.launcher.orbitui.ui.customs;

public final class IconEntry {
    public String label;
    public String packageName;
    public Integer sortOrder;
}
