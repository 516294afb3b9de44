/*
 * Shows a full-screen OpenGL preview of a depth-based parallax wallpaper named by intent extras,
 * and only lets paid items be applied once they are unlocked. onCreate wires the views and a GL
 * renderer fed by a tilt sensor listener, then schedules ParallaxPreviewTask work on a background
 * executor and on the main-thread handler. onResume and onPause pair the GL surface lifecycle with
 * sensor registration. showUnlockAd loads a rewarded ad behind a blocking dialog. unlockWallpaper
 * adds the id to a SharedPreferences string set that isUnlocked reads back, and prime users skip
 * the gate entirely. applyWallpaper stores the local file paths, broadcasts them to the wallpaper
 * service, opens the live wallpaper picker and closes the screen.
 */
package zennotec.launcher.orbitui.ui.activities;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.services.ParallaxWallpaperService;
import zennotec.launcher.orbitui.ui.ThemeUtils;
import zennotec.launcher.orbitui.ui.customs.AdLoadCallback;
import zennotec.launcher.orbitui.ui.customs.BoltWaveProgressView;
import zennotec.launcher.orbitui.ui.fragments.DispatchingCallback;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

import app.wallpaper.preview.ParallaxClickListener;
import app.wallpaper.preview.ParallaxPreviewTask;
import app.wallpaper.preview.RewardAdCallback;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;


import system.WindowInsetsController;

import helpers.ParallaxSensorListener;
import helpers.WallpaperPathStore;

import rendering.ParallaxRenderer;

public class ParallaxPreviewActivity extends AppCompatActivity 
{
    /**
     * Comes from the "id" extra and is the key stored in, and looked up in, unlockedIds.
     */
    public String wallpaperId;
    public String originalPath;
    public String depthPath;
    public String thumbPath;
    /**
     * Comes from the "isPaid" extra, default false. When it is false, isUnlocked returns true no
     * matter what the unlock set holds.
     */
    public boolean paidOnly;
    
    public GLSurfaceView glView;
    public ParallaxSensorListener sensorListener;
    public ParallaxRenderer renderer;
    public Typeface typeface;
    public BoltWaveProgressView waveProgress;
    
    public LinearLayout contentLayout;
    public LinearLayout lockedLayout;
    public TextView previewButton;
    public TextView secondaryButton;
    public TextView applyButton;
    
    /**
     * Set to this in onCreate and used as the Context for toasts, preferences, the broadcast and
     * the picker.
     */
    public ParallaxPreviewActivity hostActivity;
    /**
     * Not assigned in the code shown here. applyWallpaper refuses to run unless both files are set
     * and exist on disk, and it may replace them with copies whose paths have the query stripped.
     */
    public File originalFile;
    public File depthFile;
    public Dialog secondaryDialog;
    public Dialog loadingDialog;
    /**
     * Replaced in onCreate by a copy of the persisted set. The copy is needed because Android
     * forbids changing the set that getStringSet returns, while unlockWallpaper adds to this one.
     */
    public HashSet<String> unlockedIds = new HashSet<>();
    private static final String PREF_NAME = "orbit_parallax_unlocks";
    private static final String KEY_UNLOCK_SET = "key_parallax_unlock_set";
    
    /**
     * Bound to the main looper, so pendingRunnable runs on the UI thread. onDestroy removes it
     * from this handler.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public ParallaxPreviewTask pendingRunnable;
    public android.animation.AnimatorSet pulseAnimator;
    /**
     * Stops a second rewarded load from starting while one is in flight. showUnlockAd sets it, and
     * unlockWallpaper and onDestroy clear it.
     */
    public boolean adLoading = false;
    public RewardedAd interstitialAd;
    
    /**
     * Does nothing once the activity is finishing or destroyed. The load result goes to an
     * AdLoadCallback built with 2 and this activity.
     */
    public static void preloadAd(ParallaxPreviewActivity activity) {
        if (activity.isFinishing() || activity.isDestroyed()) return;
        
        final String AD_UNIT_ID = "YOUR_PARALLAX_INTERSTITIAL_AD_UNIT_ID";
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(activity, AD_UNIT_ID, adRequest, new AdLoadCallback(2, activity));
    }
    
    /**
     * The checks run in order: prime or dying activity, then connectivity, then the in-flight
     * guard. Only after all of them pass does it show the loading dialog and start the load.
     */
    public final void showUnlockAd() {
        if (isFinishing() || isDestroyed() || ThemeUtils.isPrimeApp(hostActivity)) return;

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Covers both a missing ConnectivityManager and no active network. Either case falls into
        // the offline toast below.
        NetworkInfo netInfo = cm != null ? cm.getActiveNetworkInfo() : null;
        if (netInfo == null || !netInfo.isConnected()) {
            Toast.makeText(hostActivity, "Please check your internet connection to unlock.", Toast.LENGTH_SHORT).show();
            return;
        }

        // Comes after the network check, so a repeated tap while offline still shows the toast,
        // but a tap during a load does nothing.
        if (adLoading) return;

        // Drops any earlier loading dialog before a new one is built, so the field never refers to
        // two dialogs.
        dismissLoadingDialog();

        loadingDialog = new Dialog(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_ad_loading_preview, null);
        loadingDialog.setContentView(dialogView);
        // Back and outside taps cannot close it. It goes away only through dismissLoadingDialog.
        loadingDialog.setCancelable(false);

        ProgressBar ringProgress = dialogView.findViewById(R.id.loading_ring);
        TextView hintText = dialogView.findViewById(R.id.loading_hint);
        TextView primeBtn = dialogView.findViewById(R.id.btn_become_prime);
        View closeBtn = dialogView.findViewById(R.id.btn_close);

        ringProgress.setVisibility(View.VISIBLE);
        hintText.setText(R.string.locked_title);
        primeBtn.setVisibility(View.GONE);
        closeBtn.setVisibility(View.GONE);

        if (loadingDialog.getWindow() != null) {
            loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            ThemeUtils.setSecureWindow(loadingDialog.getWindow());
        }
        loadingDialog.show();

        // Load the rewarded ad
        if (!ThemeUtils.isPrimeApp(hostActivity)) {
            // Set before the asynchronous load, so further taps return at the adLoading check
            // until unlockWallpaper or onDestroy resets it.
            adLoading = true;
            final String AD_UNIT_ID = "YOUR_PARALLAX_REWARDED_AD_UNIT_ID";

            AdRequest adRequest = new AdRequest.Builder().build();

            RewardedAd.load(this, AD_UNIT_ID, adRequest, new RewardAdCallback(this, 1));
            return;
        }
    }
    
    /**
     * Safe when no dialog exists. The field is always nulled, so showUnlockAd builds a fresh
     * dialog next time.
     */
    public final void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }
    
    /**
     * True for free items, for prime users, or when this id was unlocked before. Only the last
     * case depends on the persisted set.
     */
    public final boolean isUnlocked() {
        if (!paidOnly) return true;
        if (ThemeUtils.isPrimeApp(hostActivity)) return true;
        return unlockedIds.contains(wallpaperId);
    }

    /**
     * Switches between two states: unlocked shows only the Apply button, locked shows the
     * preview/unlock row and the hint. It runs on every onResume and after unlockWallpaper.
     */
    public final void updateButtons() 
    {
        LinearLayout secondaryRow = lockedLayout;
        TextView primaryBtn = applyButton;
        
        // Get the preview mode hint text view
        TextView previewModeHint = findViewById(R.id.preview_mode_hint);
        
        // Update primary button based on unlock status
        if (isUnlocked() || ThemeUtils.isPrimeApp(hostActivity)) {
            // Show Apply button with a white background
            secondaryRow.setVisibility(View.GONE);
            // Visibility and colour are set again each call because the locked branch hides this
            // button.
            primaryBtn.setVisibility(View.VISIBLE);
            primaryBtn.setTextColor(Color.BLACK);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(0xFFFFFFFF);
            float density = getResources().getDisplayMetrics().density;
            // The radius of 14 dp is turned into pixels. For example, density 2.75 gives 38.5,
            // which is truncated to 38 px.
            bg.setCornerRadius((int) (14 * density));
            primaryBtn.setBackground(bg);
            primaryBtn.setText("Apply Wallpaper");
            
            // Hide preview mode hint when unlocked
            if (previewModeHint != null) {
                previewModeHint.setVisibility(View.GONE);
            }
        } else {
            // Show both Preview and Unlock buttons
            secondaryRow.setVisibility(View.VISIBLE);
            primaryBtn.setVisibility(View.GONE);
            
            // Show preview mode hint when locked
            if (previewModeHint != null) {
                previewModeHint.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Steps in order: gate on unlock, check the files, normalise the paths, persist them,
     * broadcast them, launch the picker, record state, then finish.
     */
    public final void applyWallpaper() {
        // Check if wallpaper is unlocked
        if (!isUnlocked()) {
            Toast.makeText(hostActivity, R.string.toast_unlock_needed, Toast.LENGTH_SHORT).show();
            return;
        }
        // The null checks come before exists(), so a missing file reference shows the toast
        // instead of throwing.
        if (originalFile == null || depthFile == null || !originalFile.exists() || !depthFile.exists()) {
            Toast.makeText(hostActivity, R.string.toast_missing_files, Toast.LENGTH_SHORT).show();
            return;
        }

        String originPath = originalFile.getAbsolutePath();
        String depthFilePath = depthFile.getAbsolutePath();

        // Strip query strings from the paths
        if (originPath.contains("?")) {
            // Cuts off everything from the first "?". For example, ".../w.jpg?v=3" becomes
            // ".../w.jpg", and the File is rebuilt so later steps use the shorter path.
            originPath = originPath.substring(0, originPath.indexOf("?"));
            originalFile = new File(originPath);
        }
        if (depthFilePath.contains("?")) {
            depthFilePath = depthFilePath.substring(0, depthFilePath.indexOf("?"));
            depthFile = new File(depthFilePath);
        }

        // Get the actual file paths
        originPath = originalFile.getAbsolutePath();
        // Read again from the possibly rebuilt File objects, so the stored and broadcast paths
        // never carry a query string.
        depthFilePath = depthFile.getAbsolutePath();

        Log.d("ParallaxPreview", "=== SAVING WALLPAPER PATHS ===");
        Log.d("ParallaxPreview", "Original: " + originPath);
        Log.d("ParallaxPreview", "Depth: " + depthFilePath);

        // Save paths first
        WallpaperPathStore pathStore = WallpaperPathStore.getInstance(hostActivity);
        // Persisting before the broadcast and the picker launch means the paths are already in the
        // store when the service starts.
        pathStore.savePaths(originPath, depthFilePath);
        
        // Also broadcast the update to the service
        Intent pathIntent = new Intent("parallax_wallpaper_paths_update");
        // Restricting the broadcast to this app's package keeps the paths from reaching receivers
        // in other apps.
        pathIntent.setPackage(hostActivity.getPackageName());
        pathIntent.putExtra("original_path", originPath);
        pathIntent.putExtra("depth_path", depthFilePath);
        // Millisecond timestamp that travels with the paths as the "update_time" extra.
        pathIntent.putExtra("update_time", System.currentTimeMillis());
        hostActivity.sendBroadcast(pathIntent);
        Log.d("ParallaxPreview", "Sent broadcast with paths directly to service");

        // Short delay before launching the picker
        try {
            // Blocks the calling thread for 100 ms between the broadcast and the picker launch. An
            // interrupt only prints the trace, and the launch still goes ahead.
            Thread.sleep(100); // 100ms delay
            Log.d("ParallaxPreview", "Delay completed - launching picker");
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Launch the live wallpaper picker
        ComponentName cn = new ComponentName(hostActivity, ParallaxWallpaperService.class);
        WindowInsetsController.launchWallpaperPicker(hostActivity, cn);

        // Save state
        SharedPreferences prefs = hostActivity.getSharedPreferences(
                "orbit_parallax_unlocks", Context.MODE_PRIVATE);
        // Uses the same preferences file as PREF_NAME, so the last thumbnail and the set flag sit
        // beside the unlock set.
        prefs.edit()
                .putString("last_parallax_thumb", thumbPath)
                .putBoolean("parallax_set_flag", true)
                .apply();

        // Closes the preview after the picker has been launched and state saved.
        finish();
    }

    public static final int DEFAULT_FLAGS = 0;

@Override
    public final void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        if(getSupportActionBar() != null) getSupportActionBar().hide();
        setContentView(R.layout.activity_parallax_preview);
        
        // ARGB colour whose alpha E6 (230 of 255) is about 90% opaque.
        getWindow().setNavigationBarColor(Color.parseColor("#E61A1E2E"));

        hostActivity = this;
        typeface = ThemeUtils.getTypeface(this);
        
        Intent intent = getIntent();
        wallpaperId = intent.getStringExtra("id");
        intent.getStringExtra("title");
        originalPath = intent.getStringExtra("original");
        depthPath = intent.getStringExtra("depth");
        thumbPath = intent.getStringExtra("thumb");
        // An intent without "isPaid" makes the wallpaper free.
        paidOnly = intent.getBooleanExtra("isPaid", false);
        
        ConstraintLayout root = findViewById(R.id.root);
        ViewCompat.setOnApplyWindowInsetsListener(root, new DispatchingCallback(9));
        
        glView = findViewById(R.id.gl_view);
        
        waveProgress = (BoltWaveProgressView) findViewById(R.id.progress);
        // The progress wave takes the theme's first accent colour.
        waveProgress.setWaveColor(ThemeUtils.getColor1(hostActivity));
        
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        lockedLayout = (LinearLayout) findViewById(R.id.locked_layout);
        previewButton = (TextView) findViewById(R.id.btn_preview);
        secondaryButton = (TextView) findViewById(R.id.btn_secondary);
        applyButton = (TextView) findViewById(R.id.btn_apply);
        
        View backBtn = findViewById(R.id.btn_back);
        TextView previewModeHint = (TextView) findViewById(R.id.preview_mode_hint);
        
        backBtn.setOnClickListener(new ParallaxClickListener(this, 2));

        previewButton.setText("▶️ " + getString(R.string.preview_btn_title));
        previewButton.setTypeface(typeface, Typeface.BOLD);
        previewButton.setTextColor(Color.BLACK);
        
        GradientDrawable previewBg = new GradientDrawable();
        previewBg.setColor(0xFFFFFFFF); // White
        float density = getResources().getDisplayMetrics().density;
        previewBg.setCornerRadius((int) (14 * density));
        previewButton.setBackground(previewBg);

        // Turning off clipping on these containers and the preview button's parent lets children
        // draw past their own bounds without being cut off.
        if (lockedLayout != null) {
            lockedLayout.setClipChildren(false);
            lockedLayout.setClipToPadding(false);
        }        
        
        if (contentLayout != null) {
            contentLayout.setClipChildren(false);
            contentLayout.setClipToPadding(false);
        }                
        
        // Update container clipping
        if (previewButton.getParent() instanceof ViewGroup) 
        {
            ((ViewGroup) previewButton.getParent()).setClipChildren(false);
            ((ViewGroup) previewButton.getParent()).setClipToPadding(false);
        }

        // Initialize preview mode hint
        if (previewModeHint != null) {
            previewModeHint.setTypeface(typeface, Typeface.BOLD);
            previewModeHint.setText("Preview mode. Unlock to apply!");
            previewModeHint.setTextColor(Color.WHITE);
            previewModeHint.setAlpha(0.9f);
        }

        applyButton.setTypeface(typeface, Typeface.BOLD);
        secondaryButton.setTypeface(typeface);
        
        // Requests an OpenGL ES 2 context and asks to keep it across pause, so GL state can
        // survive onPause/onResume.
        glView.setEGLContextClientVersion(2);
        glView.setPreserveEGLContextOnPause(true);
        
        // The same listener instance is shared with the renderer. Its sensor registration is
        // handled in onResume and onPause, not here.
        sensorListener = new ParallaxSensorListener(this);
        renderer = new ParallaxRenderer(this, sensorListener);
        // GLSurfaceView allows setRenderer only once and before the surface is used, so it sits in
        // onCreate before any glView.onResume call.
        glView.setRenderer(renderer);
        
        previewButton.setOnClickListener(new ParallaxClickListener(this, 3));

        TextView btnRemoveAds = (TextView) findViewById(R.id.btn_remove_ads);
        // The remove-ads button is optional in the layout, so it is wired only when present.
        if(btnRemoveAds != null) {
            btnRemoveAds.setTypeface(typeface);
            btnRemoveAds.setOnClickListener(new ParallaxClickListener(this, 4));
        }
        
        secondaryButton.setOnClickListener(new ParallaxClickListener(this, 5));
        applyButton.setOnClickListener(new ParallaxClickListener(this, 6));

        applyButton.setBackgroundResource(R.drawable.bg_lava_preview_button);

        ImageView lavaSwirl = findViewById(R.id.lavaAccent);

        if (lavaSwirl != null) {
            // The keyframes 0, 45, 0, -45, 0 over 3000 ms give four 750 ms segments at constant
            // speed, repeated without end.
            ObjectAnimator sway = ObjectAnimator.ofFloat(lavaSwirl, "rotation", 0f, 45f, 0f, -45f, 0f);
            sway.setDuration(3000);
            sway.setRepeatCount(ObjectAnimator.INFINITE);
            sway.setInterpolator(new LinearInterpolator());
            sway.start();
        }

        if (contentLayout != null) {
            contentLayout.setVisibility(View.INVISIBLE);
            contentLayout.setAlpha(0f);
        }
        
        SharedPreferences prefs = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        // Falls back to an empty set when nothing has been stored yet.
        Set<String> set = prefs.getStringSet(KEY_UNLOCK_SET, new HashSet<String>());
        unlockedIds = new HashSet<>(set);
        
        ThemeUtils.isPrimeApp(hostActivity);
        
        getOnBackPressedDispatcher().addCallback(this,
                new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Back does what the dialog's close action does: dismiss it and close.
                new ParallaxClickListener(ParallaxPreviewActivity.this, 0).onClick(null);
            }
        });
        
        // Kept in a field so onDestroy can remove it if the activity dies before the 500 ms delay
        // elapses.
        pendingRunnable = new ParallaxPreviewTask(this, 3);
        handler.postDelayed(pendingRunnable, 500);

        // Loading state: the wave indicator is shown and the content is removed from layout.
        waveProgress.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);

        // Runs on a fresh single-thread executor, off the main thread, shut down once the task has
        // run so its thread does not outlive the screen.
        ExecutorService downloader = Executors.newSingleThreadExecutor();
        downloader.execute(new ParallaxPreviewTask(this, 0));
        downloader.shutdown();
    }

    @Override
    public final void onResume() 
    {
        super.onResume();
        // Must be matched by glView.onPause in onPause for the GL thread to pause and resume
        // correctly.
        glView.onResume();
        ParallaxSensorListener listener = sensorListener;
        Sensor sensor = listener.sensor;
        if (sensor != null) {
            // Registration is skipped when the device has no such sensor (null), and the GAME rate
            // is used when it does.
            listener.sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
        updateButtons();
    }

    @Override
    public final void onPause() 
    {
        super.onPause();
        glView.onPause();
        ParallaxSensorListener listener = sensorListener;
        if (listener.sensor != null) {
            // Unregisters the listener from all its sensors, mirroring the conditional
            // registration in onResume.
            listener.sensorManager.unregisterListener(listener);
        }
    }

    @Override
    public final void onDestroy() {
        // Removes the delayed task first, so it cannot run against a destroyed activity.
        if (pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
            pendingRunnable = null;
        }
        if (pulseAnimator != null) pulseAnimator.cancel();
        super.onDestroy();
        
        // Both dialogs are closed so their windows are not left attached to the finished activity.
        if (secondaryDialog != null && secondaryDialog.isShowing()) {
            secondaryDialog.dismiss();
            secondaryDialog = null;
        }
        
        dismissLoadingDialog();
        
        // The content callback is cleared so the ad object no longer holds a reference to this
        // screen.
        if (interstitialAd != null) {
            interstitialAd.setFullScreenContentCallback(null);
            interstitialAd = null;
        }
        
        // Resets the guard so a later instance state never sees a stale in-flight load.
        adLoading = false;
    }

    /**
     * Copies the response body to dest in 1 KB chunks, replacing any existing file. IO failures
     * remove dest and propagate to the caller.
     */
    public static void downloadFile(File dest, String urlStr) throws IOException {
        URL url = new URL(urlStr);
        URLConnection conn = url.openConnection();
        // Try-with-resources closes both streams before the catch block runs, so dest is already
        // closed when it is deleted.
        try (InputStream in = new BufferedInputStream(conn.getInputStream());
             OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[1024];
            int len;
            // Copies until read returns -1 at end of stream. Each write uses only the len bytes
            // just read.
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            // A download cut off part way leaves no file, so a later call fetches it again.
            dest.delete();
            throw e;
        }
    }

    /**
     * Returns the extension with its dot, found in the last path segment after the query is
     * stripped. For example, "img.jpg?v=1" gives ".jpg". Returns ".png" when that segment has no
     * dot.
     */
    public static String getFileExtension(String url) {
        String cleanPath = url.contains("?") ? url.substring(0, url.indexOf("?")) : url;
        cleanPath = cleanPath.substring(cleanPath.lastIndexOf('/') + 1);
        if (cleanPath.contains(".")) {
            return cleanPath.substring(cleanPath.lastIndexOf("."));
        }
        return ".png";
    }
    
    /**
     * Static so callbacks can call it with the activity. The loading state is reset before the
     * finishing check, so the dialog and flag are cleared even when the activity is going away.
     */
    public static void unlockWallpaper(ParallaxPreviewActivity activity) {
        activity.adLoading = false;
        activity.dismissLoadingDialog();
        
        if (activity.isFinishing() || activity.isDestroyed()) return;
        
        // Unlock current wallpaper
        Log.d("ParallaxPreview", "✅ Mercy Unlock triggered!");

        // Adds the id and writes the whole set back asynchronously with apply, so the unlock
        // survives restarts and isUnlocked sees it at once.
        activity.unlockedIds.add(activity.wallpaperId);
        SharedPreferences prefs = activity.getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        prefs.edit().putStringSet(KEY_UNLOCK_SET, activity.unlockedIds).apply();

        activity.updateButtons();

        // Also update the button immediately
        activity.updateButtons();
        
        Toast.makeText(activity.hostActivity, "✨ Wallpaper Unlocked Successfully!", Toast.LENGTH_SHORT).show();

        // A fresh main-thread handler schedules a ParallaxPreviewTask with mode 2 after 800 ms.
        // This runnable is not kept in pendingRunnable.
        new Handler(Looper.getMainLooper()).postDelayed(new ParallaxPreviewTask(activity, 2), 800);
    }

}
