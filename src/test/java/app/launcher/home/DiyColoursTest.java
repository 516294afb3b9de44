/*
 * Robolectric tests for the theme and icon customisation screens. They cover the DIY preset tab
 * writing the three theme colours and the aurora background setting a wallpaper as wide as the
 * screen. They also follow the DIY entry of the app list to the icon editor, where a user without
 * prime is refused a custom icon, and check that SliderView rebuilds its bitmaps after a resize.
 * The tests drive real fragments and activities and wait on the main looper and the AppEntry
 * executor between steps.
 */
package app.launcher.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import app.widgets.SliderView;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppEntry;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.ThemeUtils;
import zennotec.launcher.orbitui.ui.customs.CustomsFragment;
import zennotec.launcher.orbitui.ui.customs.EditIconActivity;
import zennotec.launcher.orbitui.ui.customs.IconEntry;
import zennotec.launcher.orbitui.ui.fragments.BackgroundPickerFragment;

@RunWith(RobolectricTestRunner.class)
public class DiyColoursTest {

    @Test
    public void presetTabWritesTheThemeColours() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // ThemeUtils.colorCache is static; clearing it here and at the end keeps colours cached by
        // other tests out of the getters.
        ThemeUtils.colorCache.clear();
        DiyFragment diy = new DiyFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, diy).commitNow();
        // Running 200 ms of main-looper time lets delayed posts finish, so the child fragment
        // tagged diy_preset_frag exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ColorGridFragment presets = (ColorGridFragment) diy.getChildFragmentManager().findFragmentByTag("diy_preset_frag");

        // No saved presets, so the first circle is the first built-in one: #292828//#39FF14//#39FF14.
        presets.colorGrid.getChildAt(0).performClick();
        // Clearing the cache again makes the getters read the colours the click stored rather than
        // values cached earlier.
        ThemeUtils.colorCache.clear();
        assertEquals(Color.parseColor("#292828"), ThemeUtils.getColor1(activity));
        assertEquals(Color.parseColor("#39FF14"), ThemeUtils.getColor2(activity));
        assertEquals(Color.parseColor("#39FF14"), ThemeUtils.getColor3(activity));

        // The second tab, "edit colours", opens the colour settings.
        diy.tabLayout.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Switching tabs puts a ColorSettingsFragment under the tag diy_choose_colors_frag.
        assertTrue(diy.getChildFragmentManager().findFragmentByTag("diy_choose_colors_frag") instanceof ColorSettingsFragment);
        ThemeUtils.colorCache.clear();
    }

    @Test
    public void auroraBackgroundSetsTheWallpaperThatColoursAreTakenFrom() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BackgroundPickerFragment backgrounds = new BackgroundPickerFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, backgrounds).commitNow();
        // An exact measure and layout at 1080x4000 make the list bind enough items that position 4
        // has a holder.
        backgrounds.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        backgrounds.recyclerView.layout(0, 0, 1080, 4000);
        // The fifth mode is the aurora background.
        backgrounds.recyclerView.findViewHolderForAdapterPosition(4).itemView.performClick();
        Drawable wallpaper = WallpaperManager.getInstance(activity).getDrawable();
        // The wallpaper's width matching the display width shows that the aurora image was set as
        // the wallpaper at screen size.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, wallpaper.getIntrinsicWidth());

        PresetPickerFragment presets = new PresetPickerFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, presets).commitNow();
        // "Colours from wallpaper" stores them and hides itself.
        presets.secondButton.performClick();
        assertEquals(View.GONE, presets.secondButton.getVisibility());
    }

    @Test
    public void diyEntryOpensTheIconGridWhereACustomIconWithoutPrimeIsRefused() throws Exception {
        AppEntry.clearCache();
        // The cache is cleared first so MainActivity builds its list fresh instead of reusing one
        // from another test.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The timed get waits for the background load and fails with a TimeoutException after ten
        // seconds rather than hanging.
        AppEntry.executor.submit(() -> { }).get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        // The loaded list holds the settings and DIY entries; one app is installed besides.
        AppEntry mail = new AppEntry();
        mail.label = "Mail";
        mail.packageName = "com.example.mail";
        mail.className = "com.example.mail.Main";
        // The app is added after the load, so refresh is needed for the adapter to show it.
        AppRegistry.installedApps.add(mail);
        AppRegistry.appsAdapter.refresh();
        shadowOf(Looper.getMainLooper()).idle();

        // Clicking position 1 is expected to add the fragment tagged diy_fragment, whose grid then
        // lists only the one installed app.
        AppRegistry.selector.appsList.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CustomsFragment grid = (CustomsFragment) main.getSupportFragmentManager().findFragmentByTag("diy_fragment");
        assertEquals(1, grid.recyclerView.getAdapter().getItemCount());
        // Tapping the app starts EditIconActivity and sets the static selectedPackage to its
        // package.
        grid.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(EditIconActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("com.example.mail", EditIconActivity.selectedPackage);
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Back pops the fragment tagged diy_fragment.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("diy_fragment"));

        // The editor is built from the same intent MainActivity started; its icon list is filled
        // by hand with one entry and refreshed.
        EditIconActivity activity = Robolectric.buildActivity(EditIconActivity.class, edit).setup().get();
        IconEntry entry = new IconEntry();
        entry.label = "Mail";
        entry.packageName = "com.example.mail";
        entry.sortOrder = 0;
        activity.iconEntries.add(entry);
        RecyclerView icons = activity.findViewById(R.id.edit_icon_list);
        icons.getAdapter().notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();

        // Without prime, tapping the icon shows an alert dialog, saves no custom icon and leaves
        // the editor open.
        icons.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertFalse(ThemeUtils.isPrimeApp(activity));
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ThemeUtils.getCustomIcons(activity).isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void sliderTrackFollowsTheViewsNewSize() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The abstract hooks are stubbed so that only SliderView's own size handling runs.
        SliderView slider = new SliderView(new ContextThemeWrapper(activity, R.style.AppTheme_Launcher)) {
            @Override
            public void onValueChanged(float value) {
            }

            @Override
            public void drawTrack(Canvas canvas) {
            }

            @Override
            public void drawThumb(Canvas canvas, float w, float w2) {
            }
        };
        // Laying out at width 300 and then 600 checks that the bitmaps follow the second size
        // instead of keeping the first.
        slider.layout(0, 0, 300, 40);
        slider.layout(0, 0, 600, 40);
        // The track is inset on both sides, so it is 2 * inset narrower than the view, while the
        // fill bitmap spans the full width.
        assertEquals(600 - 2 * slider.inset, slider.trackBitmap.getWidth());
        assertEquals(600, slider.fillBitmap.getWidth());
    }
}
