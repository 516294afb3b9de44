/*
 * Tests PremiumThemesActivity and PremiumThemePreviewActivity against WallServer's local server,
 * started and stopped around every test. The list test shows built-in themes merged with the
 * server's themes.json, then filtered by a category chip. The preview helper builds the intent the
 * preview reads, with thumbnail and zip URLs rooted at ThemeUtils.WEBSITE_URL so downloads reach
 * the local server. A free theme is downloaded and its colour applied, while a paid one starts
 * nothing; tests wait on the activities' own state because replies arrive off the main thread.
 */
package zennotec.launcher.orbitui.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import server.StubServer;
import zennotec.launcher.orbitui.ui.ThemeUtils;
import zennotec.launcher.orbitui.ui.activities.PremiumThemePreviewActivity;
import zennotec.launcher.orbitui.ui.activities.PremiumThemesActivity;

@RunWith(RobolectricTestRunner.class)
public class PremiumThemesTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = WallServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Builds a preview for one theme; theme_name reuses the id, and the price string decides the
     * path taken ("free" in one test, "$1.99" in the other).
     */
    private PremiumThemePreviewActivity preview(String id, String price) {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, PremiumThemePreviewActivity.class)
                .putExtra("theme_id", id)
                .putExtra("theme_name", id)
                .putExtra("theme_price", price)
                .putExtra("theme_thumb", ThemeUtils.WEBSITE_URL + "files/themes/" + id + "_thumb.png")
                .putExtra("theme_zip", ThemeUtils.WEBSITE_URL + "themes/" + id + ".zip");
        // setup() takes the activity through create, start and resume, so applyButton and
        // previewDir are ready when the helper returns.
        return Robolectric.buildActivity(PremiumThemePreviewActivity.class, intent).setup().get();
    }

    @Test
    public void serverThemesAreListedWithTheirCategories() throws Exception {
        PremiumThemesActivity activity = Robolectric.buildActivity(PremiumThemesActivity.class).setup().get();
        // The two built-in themes are present before the server answers, so waiting for more than
        // two is what actually waits for themes.json. Waiting for any item would return at once.
        WallServer.waitFor(() -> activity.allThemes.size() > 2);
        // the two built-in themes, then themes.json's Neon City and Golden Hour
        assertEquals(4, activity.allThemes.size());
        assertEquals("neon_city", activity.allThemes.get(2).getId());
        assertEquals(3, activity.categoryContainer.getChildCount());
        ((TextView) activity.categoryContainer.getChildAt(2)).performClick();
        assertEquals(1, activity.filteredThemes.size());
        assertEquals("golden_hour", activity.filteredThemes.get(0).getId());
    }

    @Test
    public void freeThemeApplies() throws Exception {
        PremiumThemePreviewActivity activity = preview("neon_city", "free");
        activity.applyButton.performClick();
        // The loop ends once busy is false, or after 10 s; the colour check that follows shows
        // whether the theme really applied.
        WallServer.waitFor(() -> !activity.busy);
        // theme.json of neon_city sets colour 1 to #FF00E5FF
        assertEquals(Color.parseColor("#FF00E5FF"), ThemeUtils.getColor1(activity));
        // The theme's files end up under previewDir/neon_city, and theme.json there is the one
        // that set colour 1.
        assertEquals(true, new File(activity.previewDir, "neon_city/theme.json").exists());
    }

    @Test
    public void paidThemeIsNotDownloadedWithoutPrime() {
        PremiumThemePreviewActivity activity = preview("golden_hour", "$1.99");
        activity.applyButton.performClick();
        // No wait is needed here. busy is already false right after the click, and no golden_hour
        // folder under previewDir shows that no download started.
        assertFalse(activity.busy);
        assertFalse(new File(activity.previewDir, "golden_hour").exists());
    }
}
