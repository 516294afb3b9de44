package zennotec.launcher.orbitui.ui;

import android.app.Application;
import android.appwidget.AppWidgetManager;

/**
 * The launcher's Application. appWidgetManager serves the widget page's picker and resizing.
 */
public class MyApplication extends Application {
    public static AppWidgetManager appWidgetManager;

    @Override
    public void onCreate() {
        super.onCreate();
        appWidgetManager = AppWidgetManager.getInstance(this);
    }
}
