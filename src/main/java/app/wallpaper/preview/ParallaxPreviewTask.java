/*
 * Drives the parallax preview screen as numbered steps on the activity. Step 0 runs off the main
 * thread and caches the original image and its depth map under the files directory. It then posts
 * step 5, which hands both paths to the renderer, or step 1, which reports failure and closes.
 * Step 3 slides the content in and chains step 4, an endless pulse on previewButton, and step 2
 * applies the wallpaper only if the activity is still alive.
 */
package app.wallpaper.preview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Toast;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.activities.ParallaxPreviewActivity;

import java.io.File;

// Runnables for ParallaxPreviewActivity; `step` selects the logic branch.
public final class ParallaxPreviewTask implements Runnable {

    public final ParallaxPreviewActivity activity;
    public final int step;

    public ParallaxPreviewTask(ParallaxPreviewActivity activity, int step) {
        this.activity = activity;
        this.step = step;
    }

    @Override
    public final void run() {
        ParallaxPreviewActivity a = activity;
        switch (step) {
            case 0: { // download both images (background thread)
                try {
                    // The UI is touched only through the step posted to the main looper at the end
                    // of this branch.
                    File cacheDir = new File(a.getFilesDir(), "parallax_images");
                    if (!cacheDir.exists()) {
                        boolean ignored = cacheDir.mkdirs();
                    }

                    String ext = ParallaxPreviewActivity.getFileExtension(a.originalPath);
                    // Files are named by id, role and extension, so with id 42 and extension .jpg
                    // the original caches as 42_orig.jpg and is reused on later previews.
                    a.originalFile = new File(cacheDir, a.wallpaperId + "_orig" + ext);
                    if (!a.originalFile.exists()) {
                        ParallaxPreviewActivity.downloadFile(a.originalFile, a.originalPath);
                    }

                    String depthExt = ParallaxPreviewActivity.getFileExtension(a.depthPath);
                    a.depthFile = new File(cacheDir, a.wallpaperId + "_depth" + depthExt);

                    // A cached depth file whose name still carries the ?type=depth suffix is
                    // removed only while the correctly named file is absent, and that file is then
                    // fetched below.
                    File old = new File(cacheDir, a.wallpaperId + "_depth" + depthExt + "?type=depth");
                    if (old.exists() && !a.depthFile.exists()) {
                        Log.d("ParallaxPreview", "Found file with wrong name, deleting: " + old.getName());
                        boolean ignored = old.delete();
                    }

                    if (!a.depthFile.exists()) {
                        ParallaxPreviewActivity.downloadFile(a.depthFile, a.depthPath);
                    }

                    // Reached only when neither lookup nor fetch threw; an exception from either
                    // fetch skips straight to step 1.
                    new Handler(Looper.getMainLooper()).post(new ParallaxPreviewTask(a, 5));
                } catch (Exception e) {
                    e.printStackTrace();
                    new Handler(Looper.getMainLooper()).post(new ParallaxPreviewTask(a, 1));
                }
                return;
            }
            case 1: { // download failed
                a.waveProgress.setVisibility(View.GONE);
                Toast.makeText(a.hostActivity, R.string.wallpaper_failed, Toast.LENGTH_SHORT).show();
                a.finish();
                return;
            }
            case 2: { // apply while the activity is still alive
                if (a.isFinishing() || a.isDestroyed()) return;
                a.applyWallpaper();
                return;
            }
            case 3: { // slide-up and fade-in of contentLayout
                // The guard keeps a late-posted task from animating a closing screen or a missing
                // layout.
                if (a.isFinishing() || a.isDestroyed() || a.contentLayout == null) return;
                float density = a.getResources().getDisplayMetrics().density;
                // 250 dp below its place; at density 3 that is 750 px, brought back to 0 in 350
                // ms.
                a.contentLayout.setTranslationY(250 * density);
                a.contentLayout.setVisibility(View.VISIBLE);
                a.contentLayout.animate()
                        .translationY(0)
                        .alpha(1f)
                        .setDuration(350)
                        .setInterpolator(new DecelerateInterpolator())
                        .withEndAction(new ParallaxPreviewTask(a, 4))
                        .start();
                return;
            }
            case 4: { // endless pulse animation on previewButton
                // The pulse runs with no lifecycle check. Only a missing button stops it; the
                // endless pulse is kept in pulseAnimator for onDestroy to cancel.
                if (a.previewButton == null) return;

                // Both axes run from 1 to 1.05 and back in each 1200 ms cycle, forever.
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
            // Every step number outside 0 to 4 lands here and treats the download as done.
            default:
            case 5: { // download succeeded
                a.waveProgress.setVisibility(View.GONE);
                // Relies on step 0 having set both originalFile and depthFile; the renderer
                // receives absolute paths.
                a.renderer.setImages(a.originalFile.getAbsolutePath(), a.depthFile.getAbsolutePath());
                a.updateButtons();
                return;
            }
        }
    }
}
