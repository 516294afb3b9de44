/*
 * Drives the live wallpaper preview screen as numbered steps run on the activity. Step 3 runs off
 * the main thread and caches the video under the app's files directory. It then posts step 4 on
 * success or step 5 on failure back to the main looper. Step 4 wires the cached file into
 * videoView, while step 5 reports the failure and closes. Step 0 slides the content in and chains
 * step 1, an endless pulse on previewButton, and step 2 applies the wallpaper only if the activity
 * is still alive.
 */
package app.wallpaper.preview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Toast;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.activities.LiveWallpaperPreviewActivity;
import zennotec.launcher.orbitui.ui.customs.WallpaperPreparedListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

// Runnables for LiveWallpaperPreviewActivity; `step` selects the logic branch.
public final class LiveWallpaperStepTask implements Runnable {

    public final LiveWallpaperPreviewActivity activity;
    public final int step;

    public LiveWallpaperStepTask(LiveWallpaperPreviewActivity activity, int step) {
        this.activity = activity;
        this.step = step;
    }

    @Override
    public final void run() {
        LiveWallpaperPreviewActivity a = activity;
        switch (step) {
            case 0: { // slide-up and fade-in of contentLayout
                // Posted tasks can run while the activity is closing, so the animation is skipped
                // then, and also when there is no container.
                if (a.isFinishing() || a.isDestroyed() || a.contentContainer == null) return;
                float density = a.getResources().getDisplayMetrics().density;
                // Starts the container 250 dp below its place; at density 2.75 that is 687.5 px,
                // animated back to 0 over 350 ms.
                a.contentContainer.setTranslationY(250 * density);
                a.contentContainer.setVisibility(View.VISIBLE);
                a.contentContainer.animate()
                        .translationY(0)
                        .alpha(1f)
                        .setDuration(350)
                        .setInterpolator(new DecelerateInterpolator())
                        .withEndAction(new LiveWallpaperStepTask(a, 1))
                        .start();
                return;
            }
            case 1: { // endless pulse animation on titleText
                // This runs from the end action with no lifecycle check. Only a missing title
                // stops it; the endless pulse is kept in pulseAnimator for onDestroy to cancel.
                if (a.previewButton == null) return;

                // Each axis goes from 1 to 1.05 and back in one 1200 ms cycle, a 5% swell repeated
                // without end.
                ObjectAnimator scaleX =
                        ObjectAnimator.ofFloat(a.previewButton, View.SCALE_X, 1f, 1.05f, 1f);
                ObjectAnimator scaleY =
                        ObjectAnimator.ofFloat(a.previewButton, View.SCALE_Y, 1f, 1.05f, 1f);

                scaleX.setDuration(1200);
                scaleY.setDuration(1200);

                scaleX.setRepeatCount(ValueAnimator.INFINITE);
                scaleY.setRepeatCount(ValueAnimator.INFINITE);

                scaleX.setInterpolator(new AccelerateDecelerateInterpolator());
                scaleY.setInterpolator(new AccelerateDecelerateInterpolator());

                AnimatorSet set = new AnimatorSet();
                set.playTogether(scaleX, scaleY);
                a.pulseAnimator = set;
                set.start();
                return;
            }
            case 2: { // apply while the activity is still alive
                if (a.isFinishing() || a.isDestroyed()) return;
                a.applyWallpaper();
                return;
            }
            case 3: { // download the video (background thread)
                try {
                    // The network read below keeps this step off the main thread, so its results
                    // reach the UI only through the steps posted at the end.
                    File cacheDir = new File(a.getFilesDir(), "live_wallpapers");
                    // If mkdirs fails, opening the output stream throws and the failure path runs.
                    if (!cacheDir.exists()) {
                        boolean ignored = cacheDir.mkdirs();
                    }

                    // The name comes from the id's hash, so repeated previews of one id find the
                    // same cached file; an id hashing to -42 gives live_-42.mp4.
                    String videoFileName = "live_" + a.wallpaperId.hashCode() + ".mp4";
                    // Set before the download starts so the failure path can delete a partial
                    // file.
                    a.wallpaperFile = new File(cacheDir, videoFileName);

                    // An existing file is reused as-is and no network request is made.
                    if (!a.wallpaperFile.exists()) {
                        URLConnection connection = new URL(a.wallpaperPath).openConnection();
                        try (InputStream input = new BufferedInputStream(connection.getInputStream());
                             OutputStream output = new FileOutputStream(a.wallpaperFile)) {
                            byte[] buffer = new byte[1024];
                            int read;
                            // read returns -1 at end of stream, which ends the loop; each pass
                            // copies at most 1024 bytes.
                            while ((read = input.read(buffer)) > 0) {
                                output.write(buffer, 0, read);
                            }
                        }
                    }

                    // Steps 4 and 5 touch views, so both outcomes post to the main looper.
                    new Handler(Looper.getMainLooper()).post(new LiveWallpaperStepTask(a, 4));

                } catch (Exception e) {
                    e.printStackTrace();
                    // A download cut off part way leaves no file, so the next preview fetches it
                    // again instead of reusing a broken video.
                    if (a.wallpaperFile != null) a.wallpaperFile.delete();
                    new Handler(Looper.getMainLooper()).post(new LiveWallpaperStepTask(a, 5));
                }
                return;
            }
            case 4: { // video ready
                // The loader is hidden even when the file is missing, and updateApplyButton runs
                // either way.
                a.loaderView.setVisibility(View.GONE);
                if (a.wallpaperFile != null && a.wallpaperFile.exists()) {
                    a.videoView.setVideoPath(a.wallpaperFile.getAbsolutePath());
                    a.videoView.setOnPreparedListener(new WallpaperPreparedListener(1, a));
                    a.videoView.setOnErrorListener(new LiveWallpaperErrorListener(a));
                }
                a.updateApplyButton();
                return;
            }
            default:
            // Every step number outside 0 to 4 lands here, so an unknown step closes the screen.
            case 5: { // download failed
                a.loaderView.setVisibility(View.GONE);
                Toast.makeText(a.context, R.string.wallpaper_failed, Toast.LENGTH_SHORT).show();
                a.finish();
                return;
            }
        }
    }
}
