/*
 * A mutable record for one language choice: its code, the label shown, and whether it is selected.
 */
package zennotec.launcher.orbitui.ui;

/**
 * One row of LanguageListAdapter. selected drives the icon visibility and title colour there.
 */
public final class LanguageEntry {
    public boolean selected;
    public String code;
    public String label;
}
