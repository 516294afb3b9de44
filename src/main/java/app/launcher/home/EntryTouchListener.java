/*
 * Handles raw touch events on a search-result row instead of using a click listener. The row dims
 * on press, and a release inside its bounds hides the keyboard and launches the app through
 * AppLauncher.
 */
package app.launcher.home;

import android.view.MotionEvent;
import android.view.View;

import launch.AppLauncher;
import zennotec.launcher.orbitui.ui.AppEntry;
import zennotec.launcher.orbitui.ui.ThemeUtils;

/**
 * Touch on a search page app row: the row dims while pressed, and a release on it opens the app.
 */
public final class EntryTouchListener implements View.OnTouchListener {
    public final PresetAdapter adapter;
    public final AppEntry entry;
    public final int position;
    public final PresetViewHolder holder;
    public final int kind;

    public EntryTouchListener(PresetAdapter adapter, AppEntry entry, int position, PresetViewHolder holder, int kind) {
        this.adapter = adapter;
        this.entry = entry;
        this.position = position;
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                view.setAlpha(0.6f);
                // Returning true on the down event is what lets this view receive the later up and
                // cancel events.
                return true;
            case MotionEvent.ACTION_UP:
                view.setAlpha(1f);
                // The coordinates are relative to the view. A finger dragged off the row and
                // released outside it only restores the alpha, without launching.
                if (event.getX() >= 0 && event.getX() <= view.getWidth() && event.getY() >= 0 && event.getY() <= view.getHeight()) {
                    ThemeUtils.hideKeyboard(adapter.owner.getActivity());
                    AppLauncher.launchApp(adapter.context, entry.packageName, entry.className, entry.userHandle, view);
                }
                return true;
            // A cancel, for example when a scrolling parent takes over the gesture, only restores
            // the alpha.
            case MotionEvent.ACTION_CANCEL:
                view.setAlpha(1f);
                return true;
            default:
                return true;
        }
    }
}
