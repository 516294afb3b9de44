/*
 * Sets up process-wide state when the launcher process starts. It keeps the AppWidgetManager in a
 * static field and queues three StartupTask jobs on one background thread.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Application;
import android.appwidget.AppWidgetManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The launcher's Application. appWidgetManager serves the widget page's picker and resizing. At
 * start the typeface, the colours and the stored theme are loaded off the main thread, one after
 * the other, so the first screens find them ready.
 */
public class MyApplication extends Application {
    public static AppWidgetManager appWidgetManager;

    @Override
    public void onCreate() {
        super.onCreate();
        appWidgetManager = AppWidgetManager.getInstance(this);
        // A single-thread executor runs the jobs strictly in submission order, so job 6 starts
        // only after jobs 0 and 1 have ended.
        ExecutorService startup = Executors.newSingleThreadExecutor();
        startup.execute(new StartupTask(this, 0));
        startup.execute(new StartupTask(this, 1));
        startup.execute(new StartupTask(this, 6));
        // shutdown accepts no new jobs but still runs the three already queued; after that the
        // thread ends.
        startup.shutdown();
    }
}
