/*
 * On a long press of an app grid item, opens TimeWidgetHelper's app menu at the stored touch point
 * for the given package, class and label. It hands over a RunnableTask bound to the adapter and
 * holder. When the adapter's context is not an Activity, no menu opens, but the press is still
 * reported as handled.
 */
package app.launcher.home;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import app.dispatch.RunnableTask;
import zennotec.launcher.orbitui.ui.customs.TimeWidgetHelper;

public final class WidgetLongClickListener implements View.OnLongClickListener {
    public final AppGridAdapter host;
    public final AppGridHolder widgetHost;
    /**
     * Index 0 is read as x and index 1 as y, so the array needs at least two values.
     */
    public final float[] location;
    public final String pkg;
    public final String cls;
    public final String label;

    public WidgetLongClickListener(AppGridAdapter host, AppGridHolder widgetHost, float[] location, String pkg, String cls, String label) {
        this.host = host;
        this.widgetHost = widgetHost;
        this.location = location;
        this.pkg = pkg;
        this.cls = cls;
        this.label = label;
    }

    @Override
    public final boolean onLongClick(View view) {
        AppGridAdapter controller = this.host;
        Context context = controller.context;
        if (context instanceof Activity) {
            Activity act = (Activity) context;
            AppGridHolder hold = this.widgetHost;
            LinearLayout layout = hold.itemLayout;
            float[] pos = this.location;
            float x = pos[0];
            float y = pos[1];
            RunnableTask task = new RunnableTask(controller, 27, hold);
            TimeWidgetHelper.showAppMenu(act, layout, 0, x, y, this.pkg, this.cls, this.label, false, false, false, task);
        }

        // Returning true consumes the long press in every case.
        return true;
    }
}
