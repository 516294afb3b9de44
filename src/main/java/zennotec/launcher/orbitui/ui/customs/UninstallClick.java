package zennotec.launcher.orbitui.ui.customs;

import android.content.Context;
import android.view.View;

/**
 * "Uninstall" in an app's options: closes them and opens the uninstall screen (ActionRunnable 1).
 */
public final class UninstallClick implements View.OnClickListener {
    public final Context context;
    public final View itemLayout;
    public final String packageName;

    public UninstallClick(Context context, View itemLayout, String packageName) {
        this.context = context;
        this.itemLayout = itemLayout;
        this.packageName = packageName;
    }

    @Override
    public void onClick(View view) {
        new ActionRunnable(1, this).run();
    }
}
