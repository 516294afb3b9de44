/*
 * Click handler for popup actions on a WidgetPageFragment, choosing its action by mode. Both modes
 * first dismiss the fragment's static activePopup if one is set.
 */
package app.launcher.home;

import home.WidgetPageFragment;
import android.os.Handler;
import android.view.View;
import android.widget.PopupWindow;

import zennotec.launcher.orbitui.ui.ThemeUtils;

public final class PopupClickListener implements View.OnClickListener {
    public final int mode;
    public final WidgetPageFragment host;

    public PopupClickListener(WidgetPageFragment host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.mode;
        WidgetPageFragment workspaceHost = this.host;
        switch (i) {
            case 0:
                PopupWindow popupWindow2 = WidgetPageFragment.activePopup;
                if (popupWindow2 != null) {
                    popupWindow2.dismiss();
                }
                // Mode 0 proceeds when unlocked or when widgetPage has at most one entry, and
                // otherwise shows an unlock prompt. Proceeding shows the overlay and runs a
                // DelayedTask 100 ms later, on a Handler bound to the calling thread's looper.
                if (ThemeUtils.isUnlocked(workspaceHost.context) || workspaceHost.widgetPage.size() <= 1) {
                    workspaceHost.overlayView.setVisibility(0);
                    new Handler().postDelayed(new DelayedTask(1, this), 100L);
                    break;
                } else {
                    ThemeUtils.showUnlockPrompt(workspaceHost.context);
                    break;
                }
            default:
                PopupWindow popupWindow3 = WidgetPageFragment.activePopup;
                if (popupWindow3 != null) {
                    popupWindow3.dismiss();
                }
                // Any other mode flips the static editMode flag and asks the widget adapter to
                // refresh.
                WidgetPageFragment.editMode ^= true;
                workspaceHost.widgetAdapter.refresh();
                break;
        }
    }
}
