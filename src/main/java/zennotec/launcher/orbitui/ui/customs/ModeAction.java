/*
 * Runs one of two actions, chosen by the mode given at construction, using the stored Context.
 * Mode 0 rebuilds the app entries through AppEntry.reload with true and then clears
 * AppListener.instance. Any other mode does nothing unless MainActivity.instance is set. With an
 * instance present, it either shows an ad before running a StartupTask of mode 2, or, when
 * ThemeUtils.isPrimeApp holds, turns DIY mode on directly and shows a short toast.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.Context;
import android.widget.Toast;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppEntry;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.StartupTask;
import zennotec.launcher.orbitui.ui.ThemeUtils;

public final class ModeAction implements Runnable {
    public final int mode;
    public final Context context;

    public ModeAction(final Context context, final int mode) {
        this.mode = mode;
        this.context = context;
    }

    @Override
    public final void run() {
        // Only a mode of exactly 0 takes the reload branch. Every other value, negative ones
        // included, reaches default even though default is listed first.
        switch (mode) {
            default:
                if (MainActivity.instance != null) {
                    if (!ThemeUtils.isPrimeApp(context)) {
                        AdManager.showAdThen(
                                MainActivity.instance,
                                new StartupTask(context, 2),
                                "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
                    }
                    else {
                        MainActivity.instance.diyModeOnOff(context, true);
                        Toast.makeText(
                                context,
                                context.getString(R.string.available_iconpack),
                                Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 0:
                {
                    new AppEntry().reload(context, true);
                    AppListener.instance = null;
                    break;
                }
        }
    }
}
