/*
 * Holds the picked app's package, class and user, together with the picker adapter, and hands
 * itself to ActionRunnable 4, which runs at once on the thread delivering the click.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.os.UserHandle;
import android.view.View;

/**
 * A home slot picked for an app in the "Add to home" list: puts the app there (ActionRunnable 4).
 */
public final class AddHomeAppClick implements View.OnClickListener {
    public final AppPickerAdapter adapter;
    public final String packageName;
    public final String className;
    public final UserHandle user;

    public AddHomeAppClick(AppPickerAdapter adapter, String packageName, String className, UserHandle user) {
        this.adapter = adapter;
        this.packageName = packageName;
        this.className = className;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        // run is called directly rather than posted, so the work completes inside the click.
        new ActionRunnable(4, this).run();
    }
}
