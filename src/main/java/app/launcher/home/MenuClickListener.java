/*
 * A click handler whose fixed action code picks one of the home-menu actions on a HomeFragment.
 * Every branch rotates views by its own angle through ThemeUtils and plays the utility sound. Most
 * branches first reset the host to home and mark widgetsSetup. Depending on the branch, it then
 * starts an activity, toggles weather, enters settings mode, or posts a delayed ActionRunnable
 * that carries this listener. All state it changes lives on the host or in HomeFragment's statics.
 */
package app.launcher.home;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.ThemeUtils;
import zennotec.launcher.orbitui.ui.customs.ActionRunnable;
import zennotec.launcher.orbitui.ui.homefrags.music.MediaWidgetActivity;
import zennotec.launcher.orbitui.ui.news.NewsActivity;

public final class MenuClickListener implements View.OnClickListener {

    /**
     * Fixed at construction; any value other than 0 to 4 takes the settings branch.
     */
    public final int action;
    public final HomeFragment host;

    public MenuClickListener(HomeFragment host, int action) {
        this.action = action;
        this.host = host;

    }


    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:


                HomeFragment.resetToHome(host);
                host.widgetsSetup = true;
                ThemeUtils.rotateViews(180.0f);
                ThemeUtils.playUtilSound(host.context);

                // Shifts the top widgets up by 6% of the screen height, e.g. 2000 px gives -120
                // px.
                int offset = (HomeFragment.screenHeight * -6) / 100;
                HomeFragment.topWidgetContainer.animate().translationY(offset);
                Handler handler1 = new Handler();

                // ActionRunnable code 23 runs 300 ms later, after the translation has had time to
                // start.
                handler1.postDelayed(new ActionRunnable(23, this), 300);


                return;
            case 1:


                HomeFragment.resetToHome(host);
                host.widgetsSetup = true;
                ThemeUtils.rotateViews(205.0f);
                Intent newsIntent = new Intent(host.context, NewsActivity.class);
                host.startActivity(newsIntent);
                HomeFragment.setWidgetsHidden(true);
                ThemeUtils.playUtilSound(host.context);


                return;
            case 2:


                HomeFragment.resetToHome(host);
                host.widgetsSetup = true;
                host.startActivity(new Intent(host.context, MediaWidgetActivity.class));
                ThemeUtils.rotateViews(-26.0f);
                ThemeUtils.playUtilSound(host.context);
                HomeFragment.setOverlayVisible(true);


                return;
            case 3:


                // Unlike the other branches, this one skips resetToHome and widgetsSetup, so
                // whatever is on screen stays in place while weather toggles.
                ThemeUtils.rotateViews(0.0f);
                ThemeUtils.playUtilSound(host.context);
                // Toggles weather: requests showing unless homeContainer already holds a WeatherFragment.
                boolean targetShowing = !(host.getChildFragmentManager().findFragmentById(R.id.homeContainer) instanceof WeatherFragment);

                // Requests showing when homeContainer holds anything other than a WeatherFragment,
                // including nothing.
                host.setWeatherShowing(targetShowing);


                return;
            case 4:


                HomeFragment.resetToHome(host);
                ThemeUtils.rotateViews(25.0f);
                ThemeUtils.playUtilSound(host.context);
                Handler handler2 = new Handler();

                // Leaves widgetsSetup unchanged and runs ActionRunnable code 26 after 500 ms.
                handler2.postDelayed(new ActionRunnable(26, this), 500);


                return;


            case 5:
            default:


                HomeFragment.resetToHome(host);
                host.widgetsSetup = true;
                ThemeUtils.rotateViews(157.0f);

                // Needs the host to be attached, because the fragment manager comes from its
                // activity.
                HomeFragment.setSettingsMode(this.host.getActivity().getSupportFragmentManager(), true);


                ThemeUtils.playUtilSound(host.context);

                return;
        }
    }
}
