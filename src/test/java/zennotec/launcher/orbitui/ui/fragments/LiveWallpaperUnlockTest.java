/*
 * Covers the live wallpaper flow. A paid preview stays locked until its unlock dialog completes,
 * and the unlock is stored per wallpaper id in orbit_live_wall_unlocks. A download cut off part
 * way leaves no file behind. LiveWallService's engine unregisters its wallpaper_refresh receiver
 * when destroyed. The gallery fragment, resumed after a live wallpaper was set, writes the
 * wallpaper colour preference. WallServer is started before and stopped after each test, and
 * WallServer.waitFor polls a condition while the background work runs.
 */
package zennotec.launcher.orbitui.ui.fragments;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;

import androidx.appcompat.app.AppCompatActivity;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;

import server.StubServer;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.ThemeUtils;
import zennotec.launcher.orbitui.ui.activities.LiveWallpaperPreviewActivity;
import zennotec.launcher.orbitui.ui.customs.LiveWallService;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperUnlockTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = WallServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private ActivityController<LiveWallpaperPreviewActivity> open(String path) {
        Context context = RuntimeEnvironment.getApplication();
        // The id extra keys the unlock, and isPaid true makes the preview start locked.
        Intent intent = new Intent(context, LiveWallpaperPreviewActivity.class)
                .putExtra("id", path)
                .putExtra("path", ThemeUtils.WEBSITE_URL + path)
                .putExtra("thumb", ThemeUtils.WEBSITE_URL + "files/live/thumb_2.png")
                .putExtra("isPaid", true);
        return Robolectric.buildActivity(LiveWallpaperPreviewActivity.class, intent).setup();
    }

    @Test
    public void paidLiveWallpaperStaysLockedUntilUnlocked() throws Exception {
        ActivityController<LiveWallpaperPreviewActivity> controller = open("files/live/live_2.mp4");
        LiveWallpaperPreviewActivity activity = controller.get();
        SharedPreferences unlocks = activity.getSharedPreferences("orbit_live_wall_unlocks", Context.MODE_PRIVATE);
        assertFalse(activity.isUnlocked());
        // Applying while locked does nothing, so live_wall_set_flag stays unset.
        activity.applyWallpaper();
        assertFalse(unlocks.getBoolean("live_wall_set_flag", false));

        // The rewarded ad and its interstitial fallback both answer "no ad"; a fallback that
        // fails to load unlocks the wallpaper.
        activity.showUnlockDialog();
        WallServer.waitFor(activity::isUnlocked);
        assertTrue(activity.isUnlocked());
        // The unlock is recorded under the id extra in the key_live_unlock_set string set.
        assertTrue(unlocks.getStringSet("key_live_unlock_set", new HashSet<>()).contains("files/live/live_2.mp4"));

        // The unlock belongs to that wallpaper only. (Closing the screen first stops its pending
        // apply, which Robolectric's wallpaper manager can't run at this SDK.)
        controller.pause().stop().destroy();
        assertFalse(open("files/live/live_3.mp4").get().isUnlocked());
    }

    @Test
    public void aDownloadCutOffPartWayLeavesNoVideoBehind() throws Exception {
        // Port 0 asks for any free port, the backlog is 1, and the socket is bound to loopback
        // only, since one local connection is all the test needs.
        try (ServerSocket cutter = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            // Promises a chunk of 100000 bytes, sends 10 and hangs up.
            new Thread(() -> {
                try (Socket client = cutter.accept()) {
                    // Reads the request before answering, so the client has sent it and is waiting
                    // for the reply.
                    client.getInputStream().read(new byte[4096]);
                    OutputStream out = client.getOutputStream();
                    // The socket closes when the try block ends, leaving the body 100000 − 10 =
                    // 99990 bytes short.
                    out.write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n186a0\r\n0123456789".getBytes(StandardCharsets.US_ASCII));
                    out.flush();
                } catch (Exception ignored) {
                }
            }).start();
            Context context = RuntimeEnvironment.getApplication();
            Intent intent = new Intent(context, LiveWallpaperPreviewActivity.class)
                    .putExtra("id", "cut").putExtra("path", "http://127.0.0.1:" + cutter.getLocalPort() + "/cut.mp4");
            LiveWallpaperPreviewActivity activity = Robolectric.buildActivity(LiveWallpaperPreviewActivity.class, intent).setup().get();
            // A failed download finishes the preview; waitFor gives the background download time
            // to fail.
            WallServer.waitFor(activity::isFinishing);
            assertTrue(activity.isFinishing());
            // The video would be named "live_" plus the id's hashCode, 98882 for "cut", inside
            // live_wallpapers under the app's files directory; no partial file may remain there.
            assertFalse(new File(new File(activity.getFilesDir(), "live_wallpapers"), "live_" + "cut".hashCode() + ".mp4").exists());
        }
    }

    @Test
    public void theEngineLetsGoOfItsReceivers() {
        WallpaperService.Engine engine = Robolectric.setupService(LiveWallService.class).onCreateEngine();
        // The engine is created with a null SurfaceHolder; only receiver registration and its
        // release are under test.
        engine.onCreate(null);
        engine.onDestroy();
        // After onDestroy, no receiver listening for wallpaper_refresh may still be registered
        // with the application.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .noneMatch(receiver -> receiver.intentFilter.hasAction("wallpaper_refresh")));
    }

    @Test
    public void aLiveWallpaperSetWhileTheGalleryIsOpenGivesItsColours() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LiveWallpaperFragment gallery = new LiveWallpaperFragment();
        // commitNow attaches the fragment at once, so calling onResume below works on a created
        // fragment.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, gallery).commitNow();
        // The first live wallpaper is applied from the preview only now, with colour sync on.
        host.getSharedPreferences("orbit_live_wall_unlocks", Context.MODE_PRIVATE).edit()
                .putString("last_live_thumb", ThemeUtils.WEBSITE_URL + "files/live/thumb_2.png")
                .putBoolean("live_wall_set_flag", true).commit();
        // onResume is called again after the preferences are written, so the fragment sees the set
        // flag and the thumbnail during that resume.
        gallery.onResume();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(host);
        String key = host.getString(R.string.wall_color_pref_key1);
        // The key is the value of the wall_color_pref_key1 string resource; the colours are
        // computed in the background, so the test polls until the key appears in the default
        // preferences.
        WallServer.waitFor(() -> prefs.contains(key));
        assertTrue(prefs.contains(key));
    }
}
