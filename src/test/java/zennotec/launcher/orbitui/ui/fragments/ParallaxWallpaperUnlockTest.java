/*
 * Runs under Robolectric against the local server that WallServer starts before each test and
 * stops after it. It checks that a paid parallax wallpaper stays locked in
 * ParallaxWallpaperFragment's grid until ParallaxPreviewActivity unlocks it. The test hosts the
 * fragment in a bare activity and waits for the grid adapter to fill from the server's list. It
 * then opens the preview for "p2" as paid, checks that applying it records nothing, runs the
 * unlock ad flow, and has the fragment re-read unlock state through onResume.
 */
package zennotec.launcher.orbitui.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;
import zennotec.launcher.orbitui.ui.ThemeUtils;
import zennotec.launcher.orbitui.ui.activities.ParallaxPreviewActivity;

@RunWith(RobolectricTestRunner.class)
public class ParallaxWallpaperUnlockTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // Started in @Before, so the server is already listening when the fragment sends its first
        // request inside the test.
        server = WallServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void paidParallaxWallpaperStaysLockedUntilUnlocked() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ParallaxWallpaperFragment fragment = new ParallaxWallpaperFragment();
        // commitNow attaches the fragment synchronously, but the list arrives later from a network
        // thread, hence the waitFor below. That wait checks for a null adapter as well as an empty
        // one, because the adapter may not exist yet.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        WallServer.waitFor(() -> fragment.gridAdapter() != null && fragment.gridAdapter().getItemCount() > 0);
        // parallax_wallpapers.json: Lagoon is free, Dunes ($0.99) is paid
        assertEquals(3, fragment.gridAdapter().getItemCount());
        // Index 0 is the free Lagoon and reads as unlocked; index 1 is the paid Dunes and reads as
        // locked.
        assertTrue(fragment.unlocked(fragment.gridAdapter().items.get(0)));
        assertFalse(fragment.unlocked(fragment.gridAdapter().items.get(1)));

        Context context = RuntimeEnvironment.getApplication();
        // The file URLs are built on ThemeUtils.WEBSITE_URL, whose port WallServer.start uses for
        // the server, so the preview fetches them from that server.
        Intent intent = new Intent(context, ParallaxPreviewActivity.class)
                .putExtra("id", "p2")
                .putExtra("original", ThemeUtils.WEBSITE_URL + "files/parallax/p2_orig.png")
                .putExtra("depth", ThemeUtils.WEBSITE_URL + "files/parallax/p2_depth.png")
                .putExtra("thumb", ThemeUtils.WEBSITE_URL + "files/parallax/p2_thumb.png")
                .putExtra("isPaid", true);
        ParallaxPreviewActivity preview = Robolectric.buildActivity(ParallaxPreviewActivity.class, intent).setup().get();
        // A paid, not-yet-unlocked preview shows lockedLayout.
        assertFalse(preview.isUnlocked());
        assertEquals(View.VISIBLE, preview.lockedLayout.getVisibility());
        // Applying while locked must not write parallax_set_flag into the orbit_parallax_unlocks
        // preferences. The false default means a missing key also passes.
        preview.applyWallpaper();
        assertFalse(preview.getSharedPreferences("orbit_parallax_unlocks", Context.MODE_PRIVATE).getBoolean("parallax_set_flag", false));

        // Both ads answer "no ad"; the failed interstitial fallback unlocks the wallpaper.
        preview.showUnlockAd();
        // waitFor gives up silently after 10 s, so the assertion on the next line is what fails if
        // the unlock never came.
        WallServer.waitFor(preview::isUnlocked);
        assertTrue(preview.isUnlocked());

        // Calling onResume directly makes the fragment re-read the unlock the preview stored. The
        // third item stays locked, so the unlock was not applied to every item.
        fragment.onResume();
        assertTrue(fragment.unlocked(fragment.gridAdapter().items.get(1)));
        assertFalse(fragment.unlocked(fragment.gridAdapter().items.get(2)));
    }
}
