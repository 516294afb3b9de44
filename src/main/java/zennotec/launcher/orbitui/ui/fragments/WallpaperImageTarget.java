/*
 * Receives an image loaded by Glide and routes it by the type given at construction. Types 0 and 1
 * start a MusicAppsTask on the thread-pool executor with a Palette builder and a tag of 1 or 2
 * that wraps this target. Type 2 sets the drawable as the target view's background. Any other type
 * runs the bitmap through PremiumThemePreviewActivity.processBitmap and shows it in that
 * activity's preview image. The resource must be a Bitmap for types 0, 1 and the rest, and a
 * Drawable for type 2, or the casts throw.
 */
package zennotec.launcher.orbitui.ui.fragments;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;

import zennotec.launcher.orbitui.ui.activities.PremiumThemePreviewActivity;

import app.music.widget.MusicAppsTask;

import androidx.palette.graphics.Palette;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public final class WallpaperImageTarget extends CustomTarget<Object> {
    public final int type;
    public final Object target;

    public WallpaperImageTarget(int i, Object obj) {
        super();
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void onLoadCleared(Drawable drawable) {
        int type = this.type;
    }

    @Override
    public final void onResourceReady(Object obj, Transition<? super Object> transition) {
        switch (this.type) {
            case 0:
                Palette.Builder paletteBuilder = Palette.from((Bitmap) obj);
                // THREAD_POOL_EXECUTOR runs the task alongside other AsyncTasks rather than
                // queuing it on the default serial executor.
                new MusicAppsTask(paletteBuilder, new IndexedValue(1, this)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Bitmap[]{(Bitmap) obj});
                return;
            case 1:
                Palette.Builder builder = Palette.from((Bitmap) obj);
                new MusicAppsTask(builder, new IndexedValue(2, this)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Bitmap[]{(Bitmap) obj});
                return;
            case 2:
                ((View) this.target).setBackground((Drawable) obj);
                return;
            default:
                PremiumThemePreviewActivity premiumThemePreviewActivity = (PremiumThemePreviewActivity) this.target;
                Bitmap bitmap = PremiumThemePreviewActivity.processBitmap(premiumThemePreviewActivity, (Bitmap) obj);
                PremiumThemePreviewActivity.getPreviewImage(premiumThemePreviewActivity).setImageBitmap(bitmap);
                return;
        }
    }

    private final void onPlaceholderCleared(Drawable drawable) {
    }

    /**
     * A failed load changes nothing, so the view keeps whatever it showed before.
     */
    public final void onLoadFailed(Drawable drawable) {
    }

    public final void onLoadStarted(Drawable drawable) {
    }

    private final void onResourceCleared(Drawable drawable) {
    }
}
