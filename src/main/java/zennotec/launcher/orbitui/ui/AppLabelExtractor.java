/*
 * Key extractor returning an AppEntry's label, used by AppEntry.loadApps to sort entries by label.
 */
package zennotec.launcher.orbitui.ui;

import java.util.function.Function;

public final class AppLabelExtractor implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return ((AppEntry) obj).label;
    }
}
