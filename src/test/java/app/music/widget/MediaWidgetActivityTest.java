/*
 * Builds a playing media session through Robolectric's session shadows, starts MediaWidgetActivity
 * against it and checks the track text, the formatted times, the play/pause glyph and the
 * music-app list drawn from the installed apps. A second step fires the controller's metadata
 * callback to show that the activity follows track changes without restarting.
 */
package app.music.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowMediaSessionManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;

import app.launcher.home.AppRegistry;
import zennotec.launcher.orbitui.ui.AppEntry;
import zennotec.launcher.orbitui.ui.homefrags.music.MediaWidgetActivity;

@RunWith(RobolectricTestRunner.class)
public class MediaWidgetActivityTest {
    /**
     * Entries here carry no user handle; only package, class and label are set.
     */
    static AppEntry app(String pkg) {
        AppEntry entry = new AppEntry();
        entry.packageName = pkg;
        entry.className = pkg + ".Main";
        entry.label = pkg;
        return entry;
    }

    @Test
    public void showsThePlayingSessionAndListsMusicAppsFromTheAsset() {
        Context context = RuntimeEnvironment.getApplication();
        AppRegistry.installedApps = new ArrayList<>(Arrays.asList(app("com.spotify.music"), app("com.example.notes")));
        MediaController controller = new MediaSession(context, "test").getController();
        ShadowMediaController player = Shadow.extract(controller);
        player.setMetadata(track("Song A", "Band B"));
        player.setPlaybackState(new PlaybackState.Builder().setState(PlaybackState.STATE_PLAYING, 65_000L, 1f).build());
        ShadowMediaSessionManager sessions = Shadow.extract(context.getSystemService(MediaSessionManager.class));
        // Registering the controller with the session manager shadow makes it one of the active
        // sessions the activity can find.
        sessions.addController(controller);

        // Makes AsyncTasks run inline on the calling thread; it is set before the activity is
        // built so work started during setup finishes there.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MediaWidgetActivity activity = Robolectric.buildActivity(MediaWidgetActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Song A", activity.titleText.getText().toString());
        assertEquals("Band B", activity.artistText.getText().toString());
        // A position of 65_000 ms is 65 s, shown as 1:05; the 200_000 ms duration from track() is
        // 200 s, shown as 3:20.
        assertEquals("1:05", activity.positionText.getText().toString());
        assertEquals("3:20", activity.durationText.getText().toString());
        assertEquals("\u23F8", activity.playPauseButton.getText().toString());
        // Of the two installed packages only the first is kept, as package and class joined by
        // "//", without the trailing "//" the saved picks carry.
        assertEquals(Arrays.asList("com.spotify.music//com.spotify.music.Main"), activity.musicApps);

        // The session's callback brings the next track in.
        player.setMetadata(track("Song C", "Band D"));
        // setMetadata only changes what getMetadata returns; executeOnMetadataChanged is what
        // calls the activity's registered callback.
        player.executeOnMetadataChanged(track("Song C", "Band D"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Song C", activity.titleText.getText().toString());
    }

    /**
     * Every track built here reports the same 200 s duration.
     */
    static MediaMetadata track(String title, String artist) {
        return new MediaMetadata.Builder()
                .putString(MediaMetadata.METADATA_KEY_TITLE, title)
                .putString(MediaMetadata.METADATA_KEY_ARTIST, artist)
                .putLong(MediaMetadata.METADATA_KEY_DURATION, 200_000L).build();
    }
}
