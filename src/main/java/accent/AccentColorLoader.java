/*
 * Keeps what the background read needs in one place. load starts a new thread that runs
 * TaskRunnable kind 9 with this loader, and that task reads these public fields. handler is bound
 * to the main looper, so anything posted through it runs on the UI thread. color is the default
 * that is handed on when no stored value is used.
 */
package accent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.launcher.home.TaskRunnable;

/**
 * Reads the accent colour the neural wallpaper stored in the file "neural_accent_color" on a
 * background thread (TaskRunnable 9) and hands it, or the default color, to listener on the main
 * thread.
 */
public final class AccentColorLoader {

    /** Receives the loaded colour. */
    public interface Listener {
        void onAccentColor(int color);
    }

    public final Context context;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final int color;
    public final Listener listener;

    public AccentColorLoader(Context context, int defaultColor, Listener listener) {
        this.context = context;
        this.color = defaultColor;
        this.listener = listener;
    }

    public void load() {
        new Thread(new TaskRunnable(9, this)).start();
    }
}
