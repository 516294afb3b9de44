/*
 * Holds a font's name, path and Typeface as mutable fields.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.graphics.Typeface;

public final class FontInfo {
    public String fontName;
    public String fontPath;
    public Typeface typeface;
}
