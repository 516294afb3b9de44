/*
 * Starts MainActivity, enters the tutorial with testTutorialButton and presses Next six times.
 * Each of the first five presses, once the main looper has idled, moves tutorialStep up by one (1
 * to 6) and records visits to search and categories. The sixth press ends the tutorial: the static
 * pager is back on page 0, isTutorialMode is false and the overlay is gone.
 */
package zennotec.launcher.orbitui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest {
    @Test
    public void nextWalksThroughEveryStepAndTheLastEndsTheTutorial() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.testTutorialButton.performClick();
        assertTrue(MainActivity.isTutorialMode);
        assertEquals(View.VISIBLE, activity.tutorialOverlay.getVisibility());
        assertEquals(1, activity.tutorialStep);
        // Each Next shows the way (search, categories, app drawer, home, the double tap) and
        // reaching the place moves the tutorial on.
        for (int step = 1; step <= 5; step++) {
            activity.tutorialNextButton.performClick();
            // Page moves and step changes are posted to the main looper, so they are run before
            // the step is checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(step + 1, activity.tutorialStep);
        }
        assertTrue(activity.step1VisitedSearch);
        assertTrue(activity.step2VisitedCategories);
        activity.tutorialNextButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Read through the static viewPager that MainActivity sets when it is created.
        assertEquals(0, MainActivity.viewPager.getCurrentItem());
        assertFalse(MainActivity.isTutorialMode);
        assertEquals(View.GONE, activity.tutorialOverlay.getVisibility());
    }
}
