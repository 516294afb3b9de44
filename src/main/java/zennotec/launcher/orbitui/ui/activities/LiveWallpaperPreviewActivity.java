/*
 * Previews a live video wallpaper and applies it, gating paid items behind prime status or a
 * rewarded ad. onCreate reads the id, path, thumbnail and paid flag from the intent, styles the
 * controls, loads previously unlocked ids, then starts a delayed step task on uiHandler and
 * another step task on a single background thread. Playback is cut off after at most five seconds
 * by a task on playbackHandler, which onPause clears and onResume reposts. Unlocking adds the id
 * to unlockedIds and persists it. applyWallpaper stores the file path in preferences and a config
 * file before handing off to LiveWallService.
 */
package zennotec.launcher.orbitui.ui.activities;


import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.ThemeUtils;
import zennotec.launcher.orbitui.ui.customs.AdLoadCallback;
import zennotec.launcher.orbitui.ui.customs.BoltWaveProgressView;
import zennotec.launcher.orbitui.ui.customs.LiveWallService;
import zennotec.launcher.orbitui.ui.fragments.DispatchingCallback;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

import app.wallpaper.preview.LiveWallpaperClickListener;
import app.wallpaper.preview.LiveWallpaperCompletionListener;
import app.wallpaper.preview.LiveWallpaperPlaybackTask;
import app.wallpaper.preview.LiveWallpaperStepTask;
import app.wallpaper.preview.RewardAdCallback;

import java.io.File;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;


public class LiveWallpaperPreviewActivity extends AppCompatActivity {
    /**
     * Read from the "id" extra; it is the key added to unlockedIds and persisted once the
     * wallpaper is unlocked.
     */
    public String wallpaperId;
    public String wallpaperPath;
    public String thumbUrl;
    /**
     * When false, isUnlocked returns true without looking at unlockedIds.
     */
    public boolean paid;
    public VideoView videoView;
    public static final int DEFAULT_FLAG = 0;
    /**
     * True while an ad request is outstanding; showUnlockDialog returns early while it is set, so
     * repeated taps cannot stack requests. Cleared in onAdUnlocked and onDestroy.
     */
    public boolean adLoading = false;
    /**
     * Replaced in onCreate by a copy of the persisted set, because the set returned by
     * SharedPreferences.getStringSet must not be modified in place.
     */
    public HashSet unlockedIds = new HashSet();
    public TextView applyButton;
    public TextView secondaryButton;
    public TextView previewButton;
    public Runnable pendingRunnable;
    public Dialog loadingDialog;
    public BoltWaveProgressView loaderView;
    public Typeface typeface;
    public LinearLayout contentContainer;
    public LinearLayout unlockLayout;
    /**
     * Kept apart from playbackHandler so onPause can drop every playback callback with
     * removeCallbacksAndMessages(null) without also cancelling stepTask.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    public final Handler playbackHandler = new Handler(Looper.getMainLooper());
    public LiveWallpaperStepTask stepTask;
    public LiveWallpaperPlaybackTask playbackTask;
    public android.animation.AnimatorSet pulseAnimator;
    /**
     * Not assigned in onCreate; onResume checks it for null, but applyWallpaper reads it directly,
     * so it must be set before the apply button can be used.
     */
    public File wallpaperFile;
    public Dialog pendingDialog;
    public RewardedAd rewardedAd;
    /**
     * Self-reference assigned in onCreate; it is null before that point.
     */
    public LiveWallpaperPreviewActivity context;

    /**
     * Starts an interstitial load handled by AdLoadCallback mode 1; adLoading then stays true
     * until a callback or onDestroy clears it. Nothing is requested once the activity is finishing
     * or destroyed.
     */
    public static void loadUnlockAd(LiveWallpaperPreviewActivity activity) {
        if (activity.isFinishing() || activity.isDestroyed()) return;
        activity.adLoading = true;
        AdRequest request = new AdRequest.Builder().build();
        InterstitialAd.load(activity, "YOUR_UNLOCK_AD_UNIT_ID", request, new zennotec.launcher.orbitui.ui.customs.AdLoadCallback(1, activity));
    }

    /**
     * Guards run in order: closed screen or prime app returns silently, no connection shows a
     * toast, and an outstanding load returns. Only after all of them is a non-cancelable loading
     * dialog shown and a rewarded ad requested with RewardAdCallback mode 0.
     */
    public final void showUnlockDialog() {
        if (isFinishing() || isDestroyed() || ThemeUtils.isPrimeApp(context)) return;

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated the same as having no connection.
        NetworkInfo netInfo = cm != null ? cm.getActiveNetworkInfo() : null;

        if (netInfo == null || !netInfo.isConnected()) {
            Toast.makeText(context, "Please check your internet connection to unlock.", Toast.LENGTH_SHORT).show();
            return;
        }

        if (adLoading) return;

        // Any earlier loading dialog is closed first, so loadingDialog only ever tracks one.
        dismissLoadingDialog();
        loadingDialog = new Dialog(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_unlock_loading, null);
        loadingDialog.setContentView(dialogView);
        loadingDialog.setCancelable(false);

        ProgressBar progressBar = dialogView.findViewById(R.id.unlock_progress);
        TextView message = dialogView.findViewById(R.id.statusText);
        TextView cancelButton = dialogView.findViewById(R.id.changeSourceBtn);
        View warningLayout = dialogView.findViewById(R.id.warningLayout);

        progressBar.setVisibility(View.VISIBLE);
        message.setText(R.string.pro_string);
        cancelButton.setVisibility(View.GONE);
        warningLayout.setVisibility(View.GONE);

        if (loadingDialog.getWindow() != null) {
            loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            ThemeUtils.setSecureWindow(loadingDialog.getWindow());
        }
        loadingDialog.show();

        if (!ThemeUtils.isPrimeApp(context)) {
            adLoading = true;
            AdRequest request = new AdRequest.Builder().build();
            RewardedAd.load(this, "YOUR_REWARDED_AD_UNIT_ID", request, new RewardAdCallback(this, 0));
        }
    }

    /**
     * adLoading and the dialog are reset before the lifecycle check, so a late callback on a
     * closed screen still clears them. The id is then saved under key_live_unlock_set in
     * orbit_live_wall_unlocks, the buttons refresh, and step task mode 2 runs 800 ms later.
     */
    public static void onAdUnlocked(LiveWallpaperPreviewActivity activity) {
        activity.adLoading = false;
        activity.dismissLoadingDialog();
        if (activity.isFinishing() || activity.isDestroyed()) return;
        Log.d("LiveWallPreview", "✅ Unlock triggered!");
        activity.unlockedIds.add(activity.wallpaperId);
        SharedPreferences prefs = activity.getSharedPreferences("orbit_live_wall_unlocks", MODE_PRIVATE);
        // The set is written after the add, so the stored copy includes the new id; apply()
        // commits it asynchronously.
        prefs.edit().putStringSet("key_live_unlock_set", activity.unlockedIds).apply();
        activity.updateApplyButton();
        activity.updateApplyButton();
        Toast.makeText(activity.context, "✨ Wallpaper Unlocked Successfully!", Toast.LENGTH_SHORT).show();
        new Handler(Looper.getMainLooper()).postDelayed(new LiveWallpaperStepTask(activity, 2), 800);
    }

    /**
     * Accepts a null or already hidden dialog and always clears the field afterwards.
     */
    public final void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /**
     * Order: unlock check, path saved under live_path in Mypref, path written to
     * orbit_live_config.txt in internal storage, thumbnail and set flag saved, current wallpaper
     * cleared, then LiveWallService.setToWallPaper. Failures in the file write or the clear are
     * only logged and do not stop the apply; only a failure in the last step keeps the screen
     * open, with a toast.
     */
    public final void applyWallpaper() {
        if (!isUnlocked()) {
            Toast.makeText(context, R.string.unlock_lw_toast, Toast.LENGTH_SHORT).show();
            return;
        }

        getSharedPreferences("Mypref", Context.MODE_PRIVATE).edit().putString("live_path", wallpaperFile.getAbsolutePath()).apply();

        try {
            File updateFile = new File(getFilesDir(), "orbit_live_config.txt");
            if (updateFile.exists()) updateFile.delete();
            java.io.FileWriter w = new java.io.FileWriter(updateFile);
            w.write(wallpaperFile.getAbsolutePath());
            w.flush();
            w.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        getSharedPreferences("orbit_live_wall_unlocks", MODE_PRIVATE).edit()
                .putString("last_live_thumb", thumbUrl)
                .putBoolean("live_wall_set_flag", true)
                .apply();

        try {
            android.app.WallpaperManager.getInstance(context).clear();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            LiveWallService.setToWallPaper(context);
            finish();
        } catch (Exception e) {
            Toast.makeText(context, R.string.apply_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Free items and prime installs pass without the set; a paid item with id "a" passes only when
     * "a" is in unlockedIds.
     */
    public final boolean isUnlocked() {
        if (!paid) return true;
        if (ThemeUtils.isPrimeApp(context)) return true;
        return unlockedIds.contains(wallpaperId);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getSupportActionBar() != null) getSupportActionBar().hide();
        setContentView(R.layout.activity_live_wallpaper_preview);
        getWindow().setNavigationBarColor(android.graphics.Color.parseColor("#E61A1E2E"));
        this.context = this;
        this.typeface = ThemeUtils.getTypeface(this);

        // Get Intent Extras
        this.wallpaperId = getIntent().getStringExtra("id");
        this.wallpaperPath = getIntent().getStringExtra("path");
        this.thumbUrl = getIntent().getStringExtra("thumb");
        // A missing isPaid extra counts as free.
        this.paid = getIntent().getBooleanExtra("isPaid", false);
        ConstraintLayout root = findViewById(R.id.main);
        ViewCompat.setOnApplyWindowInsetsListener(root, new DispatchingCallback(8));

        this.videoView = findViewById(R.id.videoPreviewPage);
        this.loaderView = findViewById(R.id.previewLoader);
        loaderView.setWaveColor(ThemeUtils.getColor1(context));
        contentContainer = findViewById(R.id.contentContainer);
        unlockLayout = findViewById(R.id.lwpWatchAdLayout);
        previewButton = findViewById(R.id.previewFull);
        secondaryButton = findViewById(R.id.previewSmall);
        applyButton = findViewById(R.id.previewSet);

        previewButton.setText("▶️ " + getString(R.string.preview));
        previewButton.setTypeface(typeface, Typeface.BOLD);
        previewButton.setTextColor(android.graphics.Color.BLACK);
        GradientDrawable buttonBackground = new GradientDrawable();
        buttonBackground.setColor(android.graphics.Color.WHITE);
        // Converts 14 dp to pixels with the display density, for example 14 × 2.0 = 28 px.
        buttonBackground.setCornerRadius((int) (14 * getResources().getDisplayMetrics().density));
        previewButton.setBackground(buttonBackground);

        if (unlockLayout != null) {
            unlockLayout.setClipChildren(false);
            unlockLayout.setClipToPadding(false);
        }
        if (contentContainer != null) {
            contentContainer.setClipChildren(false);
            contentContainer.setClipToPadding(false);
        }
        // Clipping is turned off on the parents too, so anything drawn outside the preview
        // button's bounds is not cut off.
        if (previewButton.getParent() instanceof ViewGroup) {
            ((ViewGroup) previewButton.getParent()).setClipChildren(false);
            ((ViewGroup) previewButton.getParent()).setClipToPadding(false);
        }

        TextView textView = findViewById(R.id.label);
        if (textView != null) {
            textView.setTypeface(typeface, Typeface.BOLD);
            textView.setText("Preview mode. Unlock to apply!");
            textView.setTextColor(android.graphics.Color.WHITE);
            textView.setAlpha(0.9f);
        }

        findViewById(R.id.previewBack).setOnClickListener(new LiveWallpaperClickListener(this, 2));
        secondaryButton.setTypeface(typeface);
        applyButton.setTypeface(typeface, Typeface.BOLD);

        previewButton.setOnClickListener(new LiveWallpaperClickListener(this, 3));

        TextView textUnlock = findViewById(R.id.watchAdBtn);
        if (textUnlock != null) {
            textUnlock.setTypeface(typeface);
            textUnlock.setOnClickListener(new LiveWallpaperClickListener(this, 4));
        }

        secondaryButton.setOnClickListener(new LiveWallpaperClickListener(this, 5));
        applyButton.setOnClickListener(new LiveWallpaperClickListener(this, 6));
        applyButton.setBackgroundResource(R.drawable.preview_btn_glow);

        // Starts hidden at zero alpha; whatever reveals it later must restore both the visibility
        // and the alpha.
        if (contentContainer != null) {
            contentContainer.setVisibility(View.INVISIBLE);
            contentContainer.setAlpha(0.0f);
        }

        SharedPreferences prefs = getSharedPreferences("orbit_live_wall_unlocks", MODE_PRIVATE);
        // Missing preferences give an empty set, so every paid wallpaper starts locked.
        unlockedIds = new HashSet(prefs.getStringSet("key_live_unlock_set", new HashSet()));

        ThemeUtils.isPrimeApp(context);

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Back does what the dialog's close action does: dismiss it and close.
                new LiveWallpaperClickListener(LiveWallpaperPreviewActivity.this, 0).onClick(null);
            }
        });
        // Runs on uiHandler after 500 ms; onDestroy removes it if it has not run yet.
        stepTask = new LiveWallpaperStepTask(this, 0);
        uiHandler.postDelayed(stepTask, 500);
        loaderView.setVisibility(View.VISIBLE);
        // Only the loader is visible at first; the content stays GONE until a later step shows it.
        contentContainer.setVisibility(View.GONE);
        ExecutorService downloader = Executors.newSingleThreadExecutor();
        downloader.execute(new LiveWallpaperStepTask(this, 3));
        // Shut down once the download has run, so its thread does not outlive the screen.
        downloader.shutdown();
    }

    /**
     * The cutoff fires after the clip length or 5000 ms, whichever is shorter: a 12 s clip stops
     * at 5 s, a 3 s clip at 3 s. playbackTask is kept in a field so onResume can post it again,
     * and a completion listener is also attached to the player.
     */
    public final void startVideoPlayback(MediaPlayer player) {
        videoView.start();
        final long prevDuration = Math.min(player.getDuration(), 5000L);
        playbackTask = new LiveWallpaperPlaybackTask(this, player, 0);
        playbackHandler.postDelayed(playbackTask, prevDuration);
        player.setOnCompletionListener(new LiveWallpaperCompletionListener(this, player));
    }

    /**
     * A paid item that is still locked shows the unlock layout and hint and hides apply. Otherwise
     * apply is shown as a white rounded "Apply Wallpaper" button and the hint is hidden. Called on
     * every resume and twice after an unlock.
     */
    public final void updateApplyButton() {
        TextView hintText;

        hintText = (TextView) findViewById(R.id.label);

        if (!isUnlocked() && !ThemeUtils.isPrimeApp(context)) {
            unlockLayout.setVisibility(View.VISIBLE);
            applyButton.setVisibility(View.GONE);
            if (hintText != null) hintText.setVisibility(View.VISIBLE);
        } else {
            unlockLayout.setVisibility(View.GONE);
            applyButton.setVisibility(View.VISIBLE);

            applyButton.setTextColor(android.graphics.Color.BLACK);
            android.graphics.drawable.GradientDrawable applyBg = new android.graphics.drawable.GradientDrawable();
            applyBg.setColor(android.graphics.Color.WHITE);
            applyBg.setCornerRadius((int)(14 * getResources().getDisplayMetrics().density));

            applyButton.setBackground(applyBg);
            applyButton.setText("Apply Wallpaper");

            if (hintText != null) hintText.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onDestroy() {
        // The pending step task is removed first, so it cannot run against a destroyed screen.
        if (stepTask != null) {
            uiHandler.removeCallbacks(stepTask);
            stepTask = null;
        }
        if (pulseAnimator != null) pulseAnimator.cancel();
        super.onDestroy();
        if (pendingDialog != null && pendingDialog.isShowing()) {
            pendingDialog.dismiss();
            pendingDialog = null;
        }
        dismissLoadingDialog();
        // The rewarded ad's full-screen callback is detached so the ad no longer calls back into
        // this activity.
        if (rewardedAd != null) {
            RewardedAd ad = rewardedAd;
            ad.setFullScreenContentCallback(null);
            rewardedAd = null;
        }
        adLoading = false;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Drops the pending playback cutoff; onResume reposts it with the time that remains.
        if (playbackHandler != null) playbackHandler.removeCallbacksAndMessages(null);
        if (videoView != null && videoView.isPlaying()) videoView.pause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Restarts only once the wallpaper file exists, so resuming before it is ready leaves the
        // video idle.
        if (videoView != null && !videoView.isPlaying() && wallpaperFile != null && wallpaperFile.exists()) {
            // For example, a 12 s clip paused at 2 s is reposted after min(12000, 5000) − 2000 =
            // 3000 ms, while a position past 5 s gives 0, so the cutoff fires at once.
            videoView.start();
            // onPause dropped the cutoff, so it is posted again for what is left of the 5 seconds.
            if (playbackTask != null) playbackHandler.postDelayed(playbackTask,
                    Math.max(0L, Math.min(videoView.getDuration(), 5000L) - videoView.getCurrentPosition()));
        }

        // Refreshed on each resume, so an unlock or a change in prime status since the last pause
        // shows up in the buttons.
        updateApplyButton();
    }
}
