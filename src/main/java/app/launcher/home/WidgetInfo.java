/*
 * Plain data holder for one app widget. All fields are public and left unset by the constructor.
 */
package app.launcher.home;

import android.appwidget.AppWidgetProviderInfo;
import android.graphics.drawable.Drawable;

public final class WidgetInfo {
    public String packageName, label;
    public AppWidgetProviderInfo providerInfo;
    public Drawable icon, previewIcon;

    public WidgetInfo() {
    }
}
