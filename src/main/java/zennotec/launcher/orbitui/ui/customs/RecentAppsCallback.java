package zennotec.launcher.orbitui.ui.customs;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.dispatch.TaskRunnable;

/**
 * Long press on the recent apps row: lists them in a sheet (TaskRunnable 9).
 */
public final class RecentAppsCallback implements View.OnLongClickListener {
    public final Fragment fragment;

    public RecentAppsCallback(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View view) {
        new TaskRunnable(9, this).run();
        return true;
    }
}
