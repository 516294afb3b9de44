/*
 * Keeps the activity and package name and hands itself to ActionRunnable 0, which runs
 * synchronously when the view is clicked.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.app.Activity;
import android.view.View;

/**
 * "App info" in an app's options: opens the system's details page of packageName (ActionRunnable 0).
 */
public final class AppInfoClick implements View.OnClickListener {
    /**
     * The activity is held strongly for as long as this listener lives.
     */
    public final Activity activity;
    public final String packageName;

    public AppInfoClick(Activity activity, String packageName) {
        this.activity = activity;
        this.packageName = packageName;
    }

    @Override
    public void onClick(View view) {
        new ActionRunnable(0, this).run();
    }
}
