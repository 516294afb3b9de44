/*
 * Runs deferred work for the home widgets, switching on kind and casting target to the type that
 * kind expects; a mismatched pair throws ClassCastException.
 */
package app.launcher.home;

import home.WidgetPageFragment;
import widget.InfoWidgetFragment;

/**
 * Repeating and delayed steps of the home widgets. Kind 1 opens the widget picker once the widget
 * page's overlay is shown; kind 3 is the top info widget's clock: it
 * shows the time and date and runs again a second later while the widget is added.
 */
public final class DelayedTask implements Runnable {
    public final int kind;
    public final Object target;

    public DelayedTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1: {
                // Kind 1 reaches the widget page through the PopupClickListener it was given as
                // target.
                WidgetPageFragment page = ((PopupClickListener) target).host;
                // The page may have been removed during the delay, so the picker opens only while
                // the page is still attached.
                if (page.isAdded()) {
                    page.openWidgetPicker();
                }
                return;
            }
            case 3: {
                InfoWidgetFragment fragment = (InfoWidgetFragment) target;
                if (!fragment.isAdded() || fragment.context == null) {
                    return;
                }
                InfoWidgetFragment.updateTime(fragment.context);
                InfoWidgetFragment.updateDate();
                // Reposting this same instance keeps a single loop running. Once the fragment is
                // detached or has no context, the next run returns without reposting, and the loop
                // ends.
                fragment.uiHandler.postDelayed(this, 1000);
                return;
            }
            default:
                return;
        }
    }
}
