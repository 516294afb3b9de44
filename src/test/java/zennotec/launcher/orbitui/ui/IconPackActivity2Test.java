/*
 * Covers two paths through ThemeUtils. The first stores a different pack, clicks the first row of
 * packs_container and expects DEFAULT_PACK stored, then clicks the line switch and expects the
 * line-icons setting flipped. The second lists an app only under user handle 10, loads its icon
 * into an ImageView and polls ThemeUtils.iconCache under the key the load put in the view's tag.
 * It then reads one pixel where the work badge is drawn.
 */
package zennotec.launcher.orbitui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.UserHandle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import zennotec.launcher.orbitui.R;

@RunWith(RobolectricTestRunner.class)
public class IconPackActivity2Test {
    @Test
    public void choosingSystemIconsAndLineIconsIsStored() {
        IconPackActivity2 activity = Robolectric.buildActivity(IconPackActivity2.class).setup().get();
        // A non-default pack is stored first, so the default read back afterwards can only come
        // from the click.
        ThemeUtils.setIconPack(activity, "com.example.pack");
        LinearLayout packs = activity.findViewById(R.id.packs_container);
        packs.getChildAt(0).performClick();
        assertEquals(IconPackActivity2.DEFAULT_PACK, ThemeUtils.getIconPack(activity));
        // The setting is read before the click and compared with its negation, so the test holds
        // whatever the starting value is.
        boolean lineIcons = ThemeUtils.isLineIconsMode(activity);
        activity.lineSwitch.performClick();
        assertEquals(!lineIcons, ThemeUtils.isLineIconsMode(activity));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anAppOfTheWorkProfileOnlyGetsItsIconWithTheWorkBadge() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ApplicationInfo mail = new ApplicationInfo();
        mail.packageName = "com.example.workmail";
        UserHandle work = UserHandle.of(10);
        // The app is listed under user 10 only, the profile the test treats as work.
        AppEntryTest.addLauncherActivity(context, mail, work);
        // Line icons are turned off so the load draws the app's own icon with the badge.
        ThemeUtils.setLineIconsMode(context, false);
        ImageView view = new ImageView(context);
        ThemeUtils.loadAppIcon(context, mail.packageName, mail.packageName + ".Main", ThemeUtils.getIconPack(context), view, work);
        Drawable icon = null;
        // The icon is loaded in the background, so the cache is polled every 20 ms up to 250
        // times, about 5 seconds, until the tag's key holds a drawable.
        for (int i = 0; i < 250 && icon == null; i++) {
            Thread.sleep(20);
            icon = ThemeUtils.iconCache.get((String) view.getTag());
        }
        // The badge is a #222222 disc at the bottom-right corner, the briefcase in its middle,
        // drawn with the icon into a bitmap of its own.
        assertTrue(icon instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) icon).getBitmap();
        // For a 192-pixel bitmap: radius 32, centre 192 − 32 − 4 = 156, and the probe is at x =
        // (int) 181.6 = 181, y = 156. That point is inside the dark disc but 0.8 of a radius right
        // of its middle, so it stays clear of the briefcase.
        float radius = bitmap.getWidth() / 6f;
        float centre = bitmap.getWidth() - radius - bitmap.getWidth() / 48f;
        assertEquals(0xFF222222, bitmap.getPixel((int) (centre + radius * 0.8f), (int) centre));
    }
}
