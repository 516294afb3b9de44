/*
 * Exercises StaticWallpaperFragment against WallServer's local server: the gallery and its
 * category strip, the paid and free tap paths, and the error state when nothing answers. @Before
 * starts the server, hosts the fragment in a plain AppCompatActivity and waits until
 * wallpaperAdapter has items, so every test begins with a loaded gallery; @After stops the server.
 * The offline test stops the server itself and builds a second fragment, because the shared one
 * has already loaded.
 */
package zennotec.launcher.orbitui.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StaticWallpaperFragmentTest {
    private StubServer server;
    private StaticWallpaperFragment fragment;

    @Before
    public void showGallery() throws Exception {
        server = WallServer.start();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        fragment = new StaticWallpaperFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // waitFor returns silently on timeout, so a server that never answers surfaces as failed
        // assertions in the test rather than here.
        WallServer.waitFor(() -> fragment.wallpaperAdapter != null && fragment.wallpaperAdapter.getItemCount() > 0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void galleryShowsTheServersWallpapersByCategory() {
        // static_wallpapers.json: 6 wallpapers in nature, abstract and dark (2 each)
        assertEquals(6, fragment.wallpaperAdapter.getItemCount());
        assertEquals(5, fragment.categoryStrip.getChildCount());
        // The first chip carries the total count: all six wallpapers.
        assertEquals("#all (6)", ((TextView) fragment.categoryStrip.getChildAt(0)).getText().toString());
        assertEquals("dark", ((TextView) fragment.categoryStrip.getChildAt(4)).getText().toString());
        // Tapping the "dark" chip cuts the adapter down to that category's two wallpapers.
        fragment.categoryStrip.getChildAt(4).performClick();
        assertEquals(2, fragment.wallpaperAdapter.getItemCount());
    }

    @Test
    public void paidWallpaperIsNotDownloadedWithoutPrimeAndAFreeOneIsSet() throws Exception {
        RecyclerView grid = fragment.recyclerView;
        // RecyclerView creates view holders only during a measure and layout pass, and
        // findViewHolderForAdapterPosition returns null for positions not laid out. The pass is
        // therefore forced at a fixed 1080 by 4000 size, tall enough to bind position 3.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 4000);
        // the fourth wallpaper costs $0.99
        WallpaperViewHolder holder = (WallpaperViewHolder) grid.findViewHolderForAdapterPosition(3);
        // The visible badge marks the paid wallpaper; tapping it without prime must leave
        // downloadBitmap null.
        assertEquals(View.VISIBLE, holder.badge.getVisibility());
        holder.image.performClick();
        assertNull(fragment.downloadBitmap);

        // The first one is free: it is downloaded, cropped to the screen and set.
        ((WallpaperViewHolder) grid.findViewHolderForAdapterPosition(0)).image.performClick();
        // The free tap downloads in the background; singleTap turning true is the signal the test
        // waits for.
        WallServer.waitFor(() -> fragment.singleTap);
        // The cast relies on WallpaperManager.getDrawable handing back a BitmapDrawable of what
        // was set. Matching screenWidth and screenHeight shows the image was fitted to the screen.
        Bitmap set = ((BitmapDrawable) WallpaperManager.getInstance(fragment.context).getDrawable()).getBitmap();
        assertEquals(fragment.screenWidth, set.getWidth());
        assertEquals(fragment.screenHeight, set.getHeight());
    }

    @Test
    public void aServerThatDoesNotAnswerShowsTheErrorText() throws Exception {
        // Stopping the server first makes the new fragment's request fail, which is the path under
        // test.
        server.stop();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        StaticWallpaperFragment offline = new StaticWallpaperFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, offline).commitNow();
        // The error text appears and the progress bar is hidden, so the loading state does not
        // linger after the failure.
        WallServer.waitFor(() -> offline.unableToGetWallpaper.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, offline.unableToGetWallpaper.getVisibility());
        assertEquals(View.GONE, offline.progressBar.getVisibility());
    }
}
