/*
 * Hosts four wallpaper pages in a ViewPager2 with swiping turned off, so only a tap on a tab
 * changes the page. TabLayoutMediator ties each tab to the page at the same index and labels it
 * from TAB_TITLES. TAB_TITLES alone sets the page count, the tab labels and the range the start
 * extra is checked against.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.fragments.BackgroundPickerFragment;
import zennotec.launcher.orbitui.ui.fragments.LiveWallpaperFragment;
import zennotec.launcher.orbitui.ui.fragments.ParallaxWallpaperFragment;
import zennotec.launcher.orbitui.ui.fragments.StaticWallpaperFragment;

/**
 * The wallpaper screen: tabs for the static, live and parallax galleries and the background
 * modes. The "start_tab" extra picks the tab shown first (0 static, 1 live, 2 parallax,
 * 3 backgrounds); without it the static gallery shows.
 */
public class WallpaperContainerActivity extends AppCompatActivity {
    /**
     * Order matters: title i must match the fragment createFragment returns for position i. Adding
     * a title adds a page, and any position past 2 gets the background picker.
     */
    public static final int[] TAB_TITLES = {R.string.tab_static_wallpapers, R.string.tab_live_wallpapers,
            R.string.tab_parallax_wallpapers, R.string.tab_backgrounds};
    public ViewPager2 pager;
    public TabLayout tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) getSupportActionBar().hide();
        setContentView(R.layout.activity_wallpaper_container);
        getWindow().setNavigationBarColor(0xFF000000);
        pager = findViewById(R.id.wallpaper_pager);
        tabs = findViewById(R.id.wallpaper_tabs);
        findViewById(R.id.wallpaper_back).setOnClickListener(v -> finish());
        pager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                switch (position) {
                    case 0:
                        return new StaticWallpaperFragment();
                    case 1:
                        return new LiveWallpaperFragment();
                    case 2:
                        return new ParallaxWallpaperFragment();
                    default:
                        // Default covers position 3 and any further index that a longer TAB_TITLES
                        // would produce.
                        return new BackgroundPickerFragment();
                }
            }

            @Override
            public int getItemCount() {
                return TAB_TITLES.length;
            }
        });
        // The galleries scroll vertically; swiping sideways would fight their category strips.
        pager.setUserInputEnabled(false);
        // attach() comes after setAdapter because the mediator reads the adapter's item count to
        // build one tab per page.
        new TabLayoutMediator(tabs, pager, (tab, position) -> tab.setText(TAB_TITLES[position])).attach();
        int start = getIntent().getIntExtra("start_tab", 0);
        // An out-of-range extra such as 4 or -1 is ignored, and the pager stays on page 0. Passing
        // false jumps straight to the page without scrolling past the ones in between.
        if (start >= 0 && start < TAB_TITLES.length) {
            pager.setCurrentItem(start, false);
        }
    }
}
