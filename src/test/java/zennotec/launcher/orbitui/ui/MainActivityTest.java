/*
 * Builds MainActivity through its full lifecycle and checks that the ViewPager inflated from its
 * layout is the same object held in the static MainActivity.viewPager, and that
 * MainActivity.instance points at the new activity; other tests read these statics.
 */
package zennotec.launcher.orbitui.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zennotec.launcher.orbitui.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startsWithItsPager() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.mainviewpager);
        assertNotNull(pager);
        assertSame(pager, MainActivity.viewPager);
        assertSame(activity, MainActivity.instance);
    }
}
