/*
 * Hosts a nested ViewPager2 with the home pages inside the main pager. It starts on page 1 and
 * reports every inner page change to MainActivity while the tutorial runs. prepareTutorial returns
 * the inner pager to page 1 and does nothing when no view exists.
 */
package home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;

/**
 * Page 1 of the main pager: an inner pager whose pages are search (0), home (1) and categories
 * (2), made by MainActivity.createHomePage. It opens on home.
 */
public class TutorialPageFragment extends Fragment {
    /**
     * Null before onCreateView and again after onDestroyView.
     */
    public ViewPager2 innerPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tutorial_page, container, false);
        innerPager = view.findViewById(R.id.inner_pager);
        // A limit of 2 keeps the pages on both sides of the current one created, so swiping to
        // search or categories needs no rebuild.
        innerPager.setOffscreenPageLimit(2);
        innerPager.setAdapter(new HomePagesAdapter(this));
        // false jumps straight to page 1 without a scroll animation.
        innerPager.setCurrentItem(1, false);
        innerPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                MainActivity activity = MainActivity.instance;
                if (activity != null && MainActivity.isTutorialMode && MainActivity.viewPager != null) {
                    // Passes the outer pager's current index together with the inner position, so
                    // MainActivity knows both levels.
                    activity.onPageVisited(MainActivity.viewPager.getCurrentItem(), position);
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the pager reference after the view is destroyed keeps the dead view hierarchy
        // from being retained.
        innerPager = null;
    }

    /**
     * Brings the inner pager back to home, where the tutorial's first step starts.
     */
    public final void prepareTutorial() {
        if (innerPager != null) {
            innerPager.setCurrentItem(1, false);
        }
    }

    public static final class HomePagesAdapter extends FragmentStateAdapter {
        public HomePagesAdapter(Fragment fragment) {
            super(fragment);
        }

        @Override
        public Fragment createFragment(int position) {
            // Each page fragment is created by MainActivity, and FragmentStateAdapter calls this
            // only when a page has no saved fragment.
            return MainActivity.createHomePage(position);
        }

        @Override
        public int getItemCount() {
            return MainActivity.HOME_PAGE_COUNT;
        }
    }
}
