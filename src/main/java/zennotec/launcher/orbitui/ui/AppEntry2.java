package zennotec.launcher.orbitui.ui;

/**
 * One row of AppListAdapter. selected drives the icon visibility and title colour there.
 */
public final class AppEntry2 {
    public boolean selected;
    public String packageName;
    public String label;
}
