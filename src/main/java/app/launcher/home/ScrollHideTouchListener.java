/*
 * Hides the soft keyboard and clears focus from the static search input once a drag has moved more
 * than 40 px vertically from where the touch started. Every event returns false, so the view still
 * scrolls and handles taps itself.
 */
package app.launcher.home;

import android.view.MotionEvent;
import android.view.View;

import zennotec.launcher.orbitui.ui.ThemeUtils;
import zennotec.launcher.orbitui.ui.customs.CustomEditText;

public final class ScrollHideTouchListener implements View.OnTouchListener {
    public final SearchFragment fragment;
    public float lastY;

    public ScrollHideTouchListener(SearchFragment searchFragment) {
        this.fragment = searchFragment;
        this.lastY = 0;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Action 0 is ACTION_DOWN. It records the raw screen Y that later moves are measured from.
        if (motionEvent.getAction() == 0) {
            this.lastY = motionEvent.getRawY();
            return false;
        }
        // Only action 2, ACTION_MOVE, is checked.
        if (motionEvent.getAction() != 2) return false;
        // For a touch down at 500, a move to 530 does nothing, while a move to 545 hides the
        // keyboard. lastY is not updated, so every later move beyond 40 px hides it again.
        if (Math.abs(motionEvent.getRawY() - this.lastY) <= 40.0f) return false;
        ThemeUtils.hideKeyboard(this.fragment.getActivity());
        CustomEditText customEditText = SearchFragment.searchInput;
        if (customEditText != null) {
            customEditText.clearFocus();
        }
        return false;
    }
}
