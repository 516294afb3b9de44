package app.launcher.home;

import android.os.Handler;
import android.view.View;
import android.widget.PopupWindow;

import zennotec.launcher.orbitui.ui.ThemeUtils;

/**
 * mode 0 closes the popup and opens the overlay when allowed. Any other mode closes the popup and
 * toggles edit mode.
 */
public final class PopupClickListener implements View.OnClickListener {
    public final int mode;
    public final WorkspaceHost host;

    public PopupClickListener(WorkspaceHost host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.mode;
        WorkspaceHost workspaceHost = this.host;
        switch (i) {
            case 0:
                PopupWindow popupWindow2 = WorkspaceHost.activePopup;
                if (popupWindow2 != null) {
                    popupWindow2.dismiss();
                }
                // Unlocked users, or a host with at most one entry, get the overlay. Everyone else
                // sees the unlock prompt.
                if (ThemeUtils.isUnlocked(workspaceHost.context) || workspaceHost.entries.size() <= 1) {
                    workspaceHost.overlayView.setVisibility(0);
                    new Handler().postDelayed(new DelayedTask(1, this), 100L);
                    break;
                } else {
                    ThemeUtils.showUnlockPrompt(workspaceHost.context);
                    break;
                }
            default:
                PopupWindow popupWindow3 = WorkspaceHost.activePopup;
                if (popupWindow3 != null) {
                    popupWindow3.dismiss();
                }
                // editMode is static, so toggling it affects every host. The refresh redraws the
                // list in the new state.
                WorkspaceHost.editMode ^= true;
                workspaceHost.listAdapter.refresh();
                break;
        }
    }
}
