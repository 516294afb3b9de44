/*
 * Plain holder for a label, an icon and an untyped list of shortcuts.
 */
package app.launcher.home;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public final class ShortcutItem {
    public String label;
    public Drawable icon;
    public ArrayList shortcuts;
}
