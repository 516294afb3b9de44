/*
 * A stateless runnable keyed by an int. Each case reads static fields of HomeFragment,
 * SearchFragment or ThemeUtils directly, so those views must exist when it runs; a null one throws
 * NullPointerException. Unknown kinds do nothing.
 */
package tasks;

import android.view.View;

import app.launcher.home.HomeFragment;
import app.launcher.home.SearchFragment;
import zennotec.launcher.orbitui.ui.ThemeUtils;

/**
 * A posted or end-of-animation step on the app's static views and flags; kind picks it:
 * 4, 8 custom icon apply (IconApplyClickListener): ends the line-pack icon window opened 2.5 s
 * before;
 * 10 one second after settings opened from the home menu: the top widgets, moved up for the
 * opening, go back in place behind it;
 * 12 end of hiding the home widgets (HomeFragment.setWidgetsHidden(true)): the shrunk home
 * container is hidden;
 * 13 start of showing them again (setWidgetsHidden(false)): widgets, icons, logo and home
 * container come back;
 * 14 end of the spinner's tap turn: its rotation goes back to 0 so the next turn runs again;
 * 15 the search page's input fades in after it was created transparent.
 */
public final class DelayedAction implements Runnable {

    public final int kind;

    public DelayedAction(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 4:
            case 8:
                // Both kinds do the same thing: they clear the static flag.
                ThemeUtils.useLinePackIcons = false;
                return;
            case 10:
                // Set at once, without animating.
                HomeFragment.topWidgetContainer.setTranslationY(0f);
                return;
            case 12:
                // INVISIBLE keeps the container's layout space, unlike GONE, so showing it again
                // does not change the page's layout.
                HomeFragment.homeContainer.setVisibility(View.INVISIBLE);
                return;
            case 13:
                // Each animation starts from whatever values the hiding left and begins on the
                // next frame without start(). All run 300 ms except the logo at 500 ms. The
                // spinner returns only to 0.8 alpha.
                HomeFragment.topWidgetContainer.animate().translationY(0).setDuration(300);
                HomeFragment.bottomWidgetContainer.animate().translationY(0).setDuration(300);
                HomeFragment.leftIcon.animate().alpha(1f).setDuration(300);
                HomeFragment.rightIcon.animate().alpha(1f).setDuration(300);
                HomeFragment.bottomLeftIcon.animate().alpha(1f).setDuration(300);
                HomeFragment.bottomRightIcon.animate().alpha(1f).setDuration(300);
                HomeFragment.spinnerIcon.animate().alpha(0.8f).setDuration(300);
                HomeFragment.tintedIcon.animate().alpha(1f).setDuration(300);
                HomeFragment.logoImage.animate().alpha(1f).setDuration(500);
                // Made visible before its scale animation, so the growth back to full size can be
                // seen.
                HomeFragment.homeContainer.setVisibility(View.VISIBLE);
                HomeFragment.homeContainer.animate().scaleX(1f).scaleY(1f).setDuration(300);
                return;
            case 14:
                HomeFragment.spinnerIcon.setRotation(0f);
                return;
            case 15:
                // Like the cases above, the animator starts by itself on the next frame.
                SearchFragment.searchInput.animate().alpha(1.0f).setDuration(300L);
                return;
            default:
                return;
        }
    }
}
