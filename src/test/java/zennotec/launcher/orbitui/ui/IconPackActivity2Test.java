package zennotec.launcher.orbitui.ui;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zennotec.launcher.orbitui.R;

@RunWith(RobolectricTestRunner.class)
public class IconPackActivity2Test {
    @Test
    public void choosingSystemIconsAndLineIconsIsStored() {
        IconPackActivity2 activity = Robolectric.buildActivity(IconPackActivity2.class).setup().get();
        ThemeUtils.setIconPack(activity, "com.example.pack");
        LinearLayout packs = activity.findViewById(R.id.packs_container);
        packs.getChildAt(0).performClick();
        assertEquals(IconPackActivity2.DEFAULT_PACK, ThemeUtils.getIconPack(activity));
        boolean lineIcons = ThemeUtils.isLineIconsMode(activity);
        activity.lineSwitch.performClick();
        assertEquals(!lineIcons, ThemeUtils.isLineIconsMode(activity));
    }
}
