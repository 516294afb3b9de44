/*
 * Builds the whole widget in code in onCreate, then ties it to one media session from onResume to
 * onPause. connect picks the first active session, registers sessionCallback on the main-thread
 * handler and starts progressLoop; disconnect and onPause undo this, so each resume begins clean.
 * The listener, runnable and task classes receive this activity and work through its public fields
 * and methods such as updateMetadata, updatePlaybackState, updateProgress and showMusicAppsDialog.
 * After connect, exactly one of the access and player panels is visible.
 */
package zennotec.launcher.orbitui.ui.homefrags.music;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.music.widget.MediaControlListener;
import app.music.widget.MediaSessionCallback;
import app.music.widget.MusicAppPickListener;
import app.music.widget.MusicAppsTask;
import app.music.widget.ProgressUpdateRunnable;
import app.music.widget.ShakeAnimationRunnable;
import app.music.widget.TypefaceArrayAdapter;
import app.music.widget.WidgetCloseListener;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.ThemeUtils;
import zennotec.launcher.orbitui.ui.receivers.MyNotificationService;

/**
 * The music widget over the home screen: the playing media session's title, artist, art and
 * progress with play/pause, previous, next and 15 s seek (MediaControlListener 2-6), the music
 * app picker (music apps from assets "music.txt", MusicAppsTask) and, while the app may not read
 * media sessions, a button to the notification access settings (MediaControlListener 0, 1).
 */
public class MediaWidgetActivity extends AppCompatActivity {
    public static int classInitMarker;

    /**
     * Set to this at the start of onCreate.
     */
    public MediaWidgetActivity context;
    /**
     * Posted runnables and the session callback all run on the main looper, so they may touch
     * views directly.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ArrayList musicApps = new ArrayList();
    public MediaController mediaController;
    public MediaSessionCallback sessionCallback;
    /**
     * A single shared instance, so removeCallbacks in onPause cancels exactly the loop that
     * connect posts.
     */
    public final ProgressUpdateRunnable progressLoop = new ProgressUpdateRunnable(this, 1);
    public boolean listenerSettingsOpened;
    public boolean musicAppPickerUsed;

    public View animatedView;
    public View musicAppsButton;
    public View accessPanel;
    public View playerPanel;
    public ImageView albumArt;
    public TextView titleText;
    public TextView artistText;
    public TextView positionText;
    public TextView durationText;
    public TextView playPauseButton;
    public ProgressBar progressBar;
    public Typeface typeface;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        if (getSupportActionBar() != null) getSupportActionBar().hide();
        typeface = ThemeUtils.getTypeface(this);
        int accent = ThemeUtils.getColor1(this);
        float density = getResources().getDisplayMetrics().density;
        // 16 dp in pixels, e.g. 44 px at density 2.75; corners use 1.5 times that, and the border
        // is 1 dp truncated to whole pixels (2 px there).
        int pad = (int) (16 * density);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.parseColor("#99000000"));
        // A tap on the dimmed backdrop goes to WidgetCloseListener mode 1.
        root.setOnClickListener(new WidgetCloseListener(this, 1));

        LinearLayout card = new LinearLayout(this);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER_HORIZONTAL);
        card.setPadding(pad, pad, pad, pad);
        // Clickable so taps on the card are consumed and never reach the backdrop's listener.
        card.setClickable(true);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#E6101010"));
        bg.setCornerRadius(pad * 1.5f);
        bg.setStroke((int) density, accent);
        card.setBackground(bg);
        // 88% of the screen width, e.g. 950 px on a 1080 px screen (950.4 truncated).
        FrameLayout.LayoutParams cardParams = new FrameLayout.LayoutParams((int) (getResources().getDisplayMetrics().widthPixels * 0.88), ViewGroup.LayoutParams.WRAP_CONTENT);
        cardParams.gravity = Gravity.CENTER;
        root.addView(card, cardParams);
        animatedView = card;
        // The card starts fully transparent; animatedView keeps a handle on it for later
        // animation.
        card.setAlpha(0f);

        LinearLayout header = new LinearLayout(this);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView appsButton = button(getString(R.string.music_apps), 14);
        musicAppsButton = appsButton;
        // Replaced once MusicAppsTask has the list (or cleared when no music app is installed).
        appsButton.setOnClickListener(new MediaControlListener(this, 7));
        // Zero width with weight 1 lets the apps button take all the room the close button leaves.
        header.addView(appsButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        TextView close = button("\u2715", 18);
        close.setOnClickListener(new WidgetCloseListener(this, 0));
        header.addView(close);
        card.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Shown while the app may not read media sessions.
        LinearLayout access = new LinearLayout(this);
        access.setOrientation(LinearLayout.VERTICAL);
        access.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView accessText = text(getString(R.string.music_access_needed), 14);
        accessText.setGravity(Gravity.CENTER);
        access.addView(accessText);
        TextView grant = button(getString(R.string.music_grant_access), 15);
        grant.setTextColor(accent);
        grant.setOnClickListener(new MediaControlListener(this, 0));
        access.addView(grant);
        // Both the grant button (mode 0) and the explanation text (mode 1) react to taps.
        accessText.setOnClickListener(new MediaControlListener(this, 1));
        accessPanel = access;
        card.addView(access);

        LinearLayout player = new LinearLayout(this);
        player.setOrientation(LinearLayout.VERTICAL);
        player.setGravity(Gravity.CENTER_HORIZONTAL);
        albumArt = new ImageView(this);
        albumArt.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Album art is a 140 dp square, cropped to fill it.
        int art = (int) (140 * density);
        player.addView(albumArt, new LinearLayout.LayoutParams(art, art));
        titleText = text(getString(R.string.music_nothing_playing), 18);
        titleText.setGravity(Gravity.CENTER);
        // A tap on the title opens the music app picker.
        titleText.setOnClickListener(new WidgetCloseListener(this, 2));
        player.addView(titleText);
        artistText = text("", 13);
        artistText.setGravity(Gravity.CENTER);
        player.addView(artistText);
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        // Max 1000, so progress is in thousandths, as updateProgress computes it.
        progressBar.setMax(1000);
        player.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout times = new LinearLayout(this);
        positionText = text("0:00", 11);
        durationText = text("0:00", 11);
        durationText.setGravity(Gravity.END);
        times.addView(positionText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        times.addView(durationText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        player.addView(times, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout controls = new LinearLayout(this);
        controls.setGravity(Gravity.CENTER);
        String[] labels = {"\u21BA", "\u23EE", "\u25B6", "\u23ED", "\u21BB"};
        // One mode per label in the same order; the middle control (i == 2, with larger text) is
        // mode 2 and is kept as playPauseButton for updatePlaybackState.
        int[] modes = {6, 3, 2, 4, 5};
        for (int i = 0; i < labels.length; i++) {
            TextView control = button(labels[i], i == 2 ? 30 : 22);
            control.setOnClickListener(new MediaControlListener(this, modes[i]));
            if (modes[i] == 2) playPauseButton = control;
            controls.addView(control);
        }
        player.addView(controls);
        playerPanel = player;
        card.addView(player);
        setContentView(root);

        // Mode 0 reads its parameters as Void[].
        new MusicAppsTask(this).execute(new Void[0]);
        // Posted rather than run, so it runs on a later main-loop turn after onCreate returns.
        handler.post(new ProgressUpdateRunnable(this, 0));
    }

    /**
     * Single-line text in the widget's typeface; typeface must be set before the first call, which
     * onCreate does first.
     */
    public final TextView text(String value, int sp) {
        TextView view = new TextView(this);
        view.setText(value);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTypeface(typeface);
        view.setMaxLines(1);
        return view;
    }

    /**
     * Adds 10 dp of padding on every side to enlarge the tap area.
     */
    public final TextView button(String value, int sp) {
        TextView view = text(value, sp);
        int p = (int) (10 * getResources().getDisplayMetrics().density);
        view.setPadding(p, p, p, p);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // connect runs on every resume, so after access is granted in the settings, returning to
        // the widget switches to the player.
        connect();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the loop before the controller is dropped; updateProgress also returns early once
        // mediaController is null.
        handler.removeCallbacks(progressLoop);
        disconnect();
    }

    /**
     * Attaches to the first active media session. Without notification access the platform
     * refuses the list, and the access panel shows instead of the player.
     */
    public final void connect() {
        // Clears any earlier registration first, so repeated connects never leave two callbacks on
        // a session.
        disconnect();
        List<MediaController> sessions;
        try {
            MediaSessionManager manager = (MediaSessionManager) getSystemService(MEDIA_SESSION_SERVICE);
            // The ComponentName names the notification listener whose access the platform checks.
            sessions = manager.getActiveSessions(new ComponentName(this, MyNotificationService.class));
        } catch (SecurityException e) {
            accessPanel.setVisibility(View.VISIBLE);
            playerPanel.setVisibility(View.GONE);
            return;
        }
        accessPanel.setVisibility(View.GONE);
        playerPanel.setVisibility(View.VISIBLE);
        if (sessions == null || sessions.isEmpty()) {
            titleText.setText(R.string.music_nothing_playing);
            artistText.setText("");
            albumArt.setImageDrawable(null);
            // A null state resets the button to the play label.
            updatePlaybackState(null);
            // Nothing plays: the music apps button shakes to point at the picker.
            handler.postDelayed(new ShakeAnimationRunnable(this), 600L);
            return;
        }
        // Only the first session is followed; the others are ignored until the next connect.
        mediaController = sessions.get(0);
        sessionCallback = new MediaSessionCallback(this);
        // Callbacks are delivered through handler, on the main thread.
        mediaController.registerCallback(sessionCallback, handler);
        updateMetadata();
        updatePlaybackState(mediaController.getPlaybackState());
        handler.post(progressLoop);
    }

    public final void disconnect() {
        if (mediaController != null && sessionCallback != null) {
            // Unregisters only when both exist, but both fields are cleared either way.
            mediaController.unregisterCallback(sessionCallback);
        }
        mediaController = null;
        sessionCallback = null;
    }

    /** Shows the session's title, artist and art. */
    public final void updateMetadata() {
        // A null controller or null metadata gives the empty state.
        MediaMetadata metadata = mediaController != null ? mediaController.getMetadata() : null;
        if (metadata == null) {
            titleText.setText(R.string.music_nothing_playing);
            artistText.setText("");
            albumArt.setImageDrawable(null);
            return;
        }
        CharSequence title = metadata.getText(MediaMetadata.METADATA_KEY_TITLE);
        titleText.setText(title != null ? title : getString(R.string.music_nothing_playing));
        CharSequence artist = metadata.getText(MediaMetadata.METADATA_KEY_ARTIST);
        artistText.setText(artist != null ? artist : "");
        Bitmap bitmap = metadata.getBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART);
        // Falls back from album art to general art; a null bitmap clears the image.
        if (bitmap == null) bitmap = metadata.getBitmap(MediaMetadata.METADATA_KEY_ART);
        albumArt.setImageBitmap(bitmap);
    }

    /** The play button shows pause while playing; a null state counts as stopped. */
    public final void updatePlaybackState(PlaybackState state) {
        // Buffering, paused and every other state show the play label.
        boolean playing = state != null && state.getState() == PlaybackState.STATE_PLAYING;
        playPauseButton.setText(playing ? "\u23F8" : "\u25B6");
    }

    /** Position and length of the current track, as the bar and as m:ss. */
    public static void updateProgress(MediaWidgetActivity activity) {
        MediaController controller = activity.mediaController;
        if (controller == null) return;
        PlaybackState state = controller.getPlaybackState();
        MediaMetadata metadata = controller.getMetadata();
        long duration = metadata != null ? metadata.getLong(MediaMetadata.METADATA_KEY_DURATION) : 0L;
        long position = state != null ? state.getPosition() : 0L;
        // E.g. 90,000 ms of 240,000 ms gives bar 375, "1:30" and "4:00". The position is capped at
        // the duration, and a zero or missing duration leaves the bar at 0.
        activity.progressBar.setProgress(duration > 0 ? (int) (Math.min(position, duration) * 1000 / duration) : 0);
        activity.positionText.setText(formatTime(position));
        activity.durationText.setText(formatTime(duration));
    }

    public static String formatTime(long ms) {
        // Negative times show as 0:00, and minutes are not wrapped into hours, e.g. 3,725,000 ms
        // gives "62:05"; Locale.US keeps ASCII digits.
        long seconds = Math.max(0L, ms) / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /** The card grows in from 90% as it fades in. */
    public static void animateView(View view) {
        view.setScaleX(0.9f);
        view.setScaleY(0.9f);
        view.animate().scaleX(1f).scaleY(1f).setDuration(250L).start();
    }

    /**
     * Lists the music apps by label; the picked row's "package//class" is launched by
     * MusicAppPickListener.
     */
    public final void showMusicAppsDialog(MediaWidgetActivity ctx, ArrayList list) {
        PackageManager pm = ctx.getPackageManager();
        ArrayList<String> labels = new ArrayList<>();
        HashMap<String, String> components = new HashMap<>();
        for (Object item : list) {
            String entry = (String) item;
            // The package is the part before "//"; an entry without it is taken whole.
            String pkg = entry.split("//")[0];
            String label = pkg;
            try {
                ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
                // A package that is not installed keeps its package name as the label.
                label = pm.getApplicationLabel(info).toString();
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            // Two apps with one label keep apart by their package.
            if (components.containsKey(label)) label = label + " (" + pkg + ")";
            labels.add(label);
            components.put(label, entry);
        }
        ListView listView = new ListView(ctx);
        // Rows use this activity's typeface, whatever ctx is passed.
        listView.setAdapter(new TypefaceArrayAdapter(ctx, labels, typeface));
        AlertDialog dialog = new AlertDialog.Builder(ctx)
                .setTitle(R.string.music_apps)
                .setView(listView)
                .create();
        // The listener receives the labels, the label-to-entry map and the dialog, which it needs
        // to resolve a picked row.
        listView.setOnItemClickListener(new MusicAppPickListener(this, labels, components, ctx, dialog));
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending runnable and message, so the shake, progress and
        // other posted work cannot run after destroy.
        handler.removeCallbacksAndMessages(null);
        disconnect();
    }
}
