/*
 * Tests AdManager's gating. There is a grace period counted from first_launch_time_ms in ad_prefs
 * plus extra_time_earned_ms, a per-unit counter that shows a persistent unit only on every third
 * request, and a skip during the grace period or after a Prime purchase. AdManager keeps its
 * interstitial state in static fields, so setUp resets them before each test builds a fresh
 * Activity. done counts how often the caller's continuation has run. The last test checks equals
 * and hashCode of requests built by AdRequestBuilder.
 */
package zennotec.launcher.orbitui.ui.customs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ads.client.AdRequestBuilder;
import app.ads.client.AdRequestConfig;
import app.ads.client.AdRequestParcel;
import zennotec.launcher.orbitui.ui.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /**
     * Any member of PERSISTENT_UNIT_IDS will do; the first one the iterator returns is used.
     */
    private static final String UNIT = AdManager.PERSISTENT_UNIT_IDS.iterator().next();

    private Activity activity;
    private SharedPreferences adPrefs;
    /**
     * A one-element array, so the lambda below can count although it can only capture effectively
     * final variables.
     */
    private final int[] finished = new int[1];
    private final Runnable done = () -> finished[0]++;

    @Before
    public void setUp() {
        AdManager.mInterstitialAd = null;
        AdManager.mInterstitialAd_UnitID = null;
        AdManager.mInterstitialLoading = false;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        adPrefs = activity.getSharedPreferences("ad_prefs", Context.MODE_PRIVATE);
    }

    private void launchedMinutesAgo(long minutes) {
        // Moves the first launch back by the given minutes, at 60,000 ms per minute.
        adPrefs.edit().putLong("first_launch_time_ms", System.currentTimeMillis() - minutes * 60_000L).commit();
    }

    @Test
    public void gracePeriodRunsTenMinutesFromFirstLaunchPlusEarnedTime() {
        // With no stored first-launch time, the first check records the current time, so the grace
        // period is active.
        assertTrue(AdManager.isGracePeriodActive(activity));
        assertTrue(adPrefs.getLong("first_launch_time_ms", 0) > 0);
        launchedMinutesAgo(11);
        // 11 minutes have passed, more than the 10-minute grace period.
        assertFalse(AdManager.isGracePeriodActive(activity));
        adPrefs.edit().putLong("extra_time_earned_ms", 5 * 60_000L).commit();
        // 5 earned minutes stretch the period to 10 + 5 = 15 minutes, which covers the 11 that
        // have passed.
        assertTrue(AdManager.isGracePeriodActive(activity));
    }

    @Test
    public void persistentUnitIsShownOnlyOnEveryThirdRequest() {
        launchedMinutesAgo(60);
        for (int request = 1; request <= 2; request++) {
            AdManager.showAdThen(activity, done, UNIT);
            // Requests 1 and 2 only preload; the caller goes on at once.
            assertEquals(request, finished[0]);
            assertTrue(AdManager.mInterstitialLoading);
            // Idling finishes the preload, which clears the loading flag before the next request.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(AdManager.mInterstitialLoading);
        }
        AdManager.showAdThen(activity, done, UNIT);
        // Request 3 waits for the load and show; the ads stand-in answers "no ad".
        assertEquals(2, finished[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, finished[0]);
        assertFalse(AdManager.mInterstitialLoading);
        // Each request adds one to a counter keyed by the unit id with '/' replaced by '_', so
        // three requests leave 3.
        assertEquals(3, adPrefs.getInt("interstitial_invoke_" + UNIT.replace('/', '_'), 0));
    }

    @Test
    public void noAdWorkDuringGracePeriodOrForPrime() {
        // One minute after first launch is inside the grace period, so done runs at once and no
        // load starts.
        launchedMinutesAgo(1);
        AdManager.showAdThen(activity, done, "other-unit");
        assertEquals(1, finished[0]);
        assertFalse(AdManager.mInterstitialLoading);

        launchedMinutesAgo(60);
        // The Prime flag is read from MainActivity's preferences, and it suppresses ads even after
        // the grace period has ended.
        MainActivity.getSharedPreferences(activity).edit().putBoolean("prime_purchased", true).commit();
        AdManager.showAdThen(activity, done, "other-unit");
        assertEquals(2, finished[0]);
        assertFalse(AdManager.mInterstitialLoading);
    }

    @Test
    public void equalAdRequestsHashAlike() {
        // Two requests from two configs of the same content, each with its own (empty) bundles.
        AdRequestParcel first = AdRequestBuilder.buildRequest(activity, new AdRequestConfig());
        AdRequestParcel second = AdRequestBuilder.buildRequest(activity, new AdRequestConfig());
        // The two parcels are compared by content: they are distinct objects that must be equal
        // and, by the equals/hashCode contract, hash to the same value.
        assertEquals(first, second);
        assertEquals(first.hashCode(), second.hashCode());
    }
}
