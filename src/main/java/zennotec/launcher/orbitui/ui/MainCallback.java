/*
 * Turns every broadcast this receiver gets into a refresh of the host activity's main screen.
 * onReceive does no work itself: it queues TaskRunnable 7, holding this receiver, on the host's UI
 * thread.
 */
package zennotec.launcher.orbitui.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.dispatch.TaskRunnable;

/**
 * MainActivity's receiver of "main_activity_changes" (background mode, wallpaper): the main screen
 * is refreshed on the UI thread (TaskRunnable 7).
 */
public final class MainCallback extends BroadcastReceiver {
    /**
     * The activity whose UI thread runs the refresh. It is fixed at construction.
     */
    public final MainActivity host;

    public MainCallback(MainActivity host) {
        this.host = host;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        host.runOnUiThread(new TaskRunnable(7, this));
    }
}
