/*
 * Bundles several jobs under one Runnable type, each reading its inputs from the four Object slots
 * and passing results on. Results go either to the main thread as another Runnable
 * (LayerIconApplyTask, BillingTask, TaskRunnable) or to a static helper (AdManager,
 * PremiumThemePreviewActivity). The two icon jobs drop stale work: kind 2 compares the view's tag,
 * and the default kind checks that the controller is still attached before each post. Kind 3
 * writes AdManager's shared static fields before deciding whether to show. The instance keeps only
 * its constructor arguments, so posting it again repeats the whole job.
 */
package tasks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import zennotec.launcher.orbitui.ui.BillingTask;
import zennotec.launcher.orbitui.ui.LayerIconApplyTask;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.ThemeUtils;
import zennotec.launcher.orbitui.ui.activities.PremiumThemePreviewActivity;
import zennotec.launcher.orbitui.ui.customs.AdManager;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.imageview.ShapeableImageView;

import java.io.File;
import java.io.FileInputStream;

import app.launcher.home.HomeAppsController;
import app.launcher.home.TaskRunnable;

import icons.ColorThemeHelper;

/**
 * One Runnable serving several unrelated jobs. kind picks the job and fixes how first, second,
 * third and fourth are cast, so an argument set that does not match its kind fails with
 * ClassCastException inside run.
 */
public final class TaskRunner implements Runnable {
    /**
     * 2 builds a tinted layer icon, 3 delivers a loaded interstitial ad, 4 applies a theme file,
     * and every other value loads a shortcut icon.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * kind comes last here but first among the fields; callers must match this argument order to
     * the kind's casts.
     */
    public TaskRunner(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final void run() {
        switch (kind) {

            case 2:
                // first is the tag the view held when the task was queued, second the view, third
                // a context for preferences and the package manager, fourth the package whose icon
                // gets layered.
                final String expectedTag = (String) first;
                final ImageView imageView = (ImageView) second;
                final Context context = (Context) third;
                final String packageName = (String) fourth;

                Object currentTag = imageView.getTag();
                // The view may have been rebound to another item since this task was queued. A tag
                // mismatch drops the work, so a stale icon is never applied.
                if (expectedTag.equals(currentTag)) {
                    try {
                        // COLOR_2 falls back to the theme's default colour, so an unset preference
                        // still gives a tint.
                        SharedPreferences prefs = MainActivity.getSharedPreferences(context);
                        int color = prefs.getInt("COLOR_2", Color.parseColor(ThemeUtils.DEFAULT_COLOR_2));
                        // A package that cannot be found lands in the empty catch below, and the
                        // view keeps whatever image it already shows.
                        LayerDrawable layer = ColorThemeHelper.createLayerIcon(color, context, packageName);
                        boolean isShapeable = imageView instanceof ShapeableImageView;
                        // The finished layer is posted back to the view's queue, with the tag
                        // passed along.
                        imageView.post(new LayerIconApplyTask(expectedTag, imageView, layer, isShapeable, context));
                    } catch (PackageManager.NameNotFoundException ex) {
                    }
                }
                return;

            case 3:
                InterstitialAd ad = (InterstitialAd) first;
                // The ad is stored and loading cleared before the activity checks. A background
                // activity therefore keeps the ad for a later show.
                AdManager.mInterstitialAd = ad;
                String adUnitId = (String) second;
                AdManager.mInterstitialAd_UnitID = adUnitId;
                AdManager.mInterstitialLoading = false;
                final Activity activity = (Activity) third;
                // When the ad is shown, onComplete is handed to showLoadedAd; when it is not,
                // onComplete is run directly below.
                final Runnable onComplete = (Runnable) fourth;

                boolean isActive;
                // A finishing or destroyed activity cannot host the ad, so it only gets its
                // completion callback.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    boolean hasFocus = activity.hasWindowFocus();
                    // Lifecycle-aware activities must be resumed; others only need window focus.
                    if (activity instanceof LifecycleOwner) {
                        // RESUMED is the highest lifecycle state, so this holds only while the
                        // activity is resumed.
                        isActive = ((LifecycleOwner) activity).getLifecycle().getCurrentState()
                                .compareTo(Lifecycle.State.RESUMED) >= 0;
                    } else {
                        isActive = hasFocus;
                    }

                    if (isActive) {
                        Log.d("InterstitialHelper", "🚀 Auto-showing ad after load...");
                        AdManager.showLoadedAd(activity, onComplete);
                    } else {
                        Log.w("InterstitialHelper", "⚠️ Activity in background. Saving ad for later.");
                        // On every path that does not show the ad, onComplete runs here so the
                        // caller is never left waiting.
                        onComplete.run();
                    }
                } else {
                    Log.w("InterstitialHelper", "⚠️ Activity destroyed before auto-show.");
                    onComplete.run();
                }
                return;

            case 4:
                // Kind 4 only unpacks its arguments: first is the preview activity, second and
                // fourth are callbacks passed on unchanged, third is the theme file, and
                // applyThemeFile does the work.
                File file = (File) third;
                PremiumThemePreviewActivity.applyThemeFile((PremiumThemePreviewActivity) first, (Runnable) second, file,
                        (Runnable) fourth);
                return;

            default:
                // Every kind not matched above lands here, including 0, 1 and 5. iconParts
                // describes a stored custom icon: index 1 is its type, index 2 a file name or
                // package, index 3 a resource name. An array of one element or fewer goes straight
                // to the intent fallback.
                String[] iconParts = (String[]) second;
                String intentUri = (String) third;
                ShapeableImageView shapeableImageView = (ShapeableImageView) fourth;
                HomeAppsController homeAppsController = (HomeAppsController) first;
                // The controller can detach while icons load. The same check runs before work,
                // after loading, and in the catch, so nothing is posted to a detached controller.
                if (!homeAppsController.isAdded() || homeAppsController.context == null) {
                    return;
                }
                try {
                    Drawable drawable = null;
                    // A custom icon is either a private bitmap file or a drawable of another package.
                    if (iconParts.length > 1) {
                        String iconType = iconParts[1];
                        // A BITMAP entry with no file name, a RESOURCE entry with fewer than four
                        // parts, or any other type string leaves drawable null, so the intent
                        // fallback is used.
                        if (iconType.equals("BITMAP") && iconParts.length > 2) {
                            String fileName = iconParts[2];
                            // try-with-resources closes the file even when decoding throws.
                            try (FileInputStream fileInputStream = homeAppsController.context.openFileInput(fileName)) {
                                // decodeStream returns null for data that is not an image, which
                                // also ends in the intent fallback.
                                Bitmap decodeStream = BitmapFactory.decodeStream(fileInputStream);
                                if (decodeStream != null) {
                                    drawable = new BitmapDrawable(homeAppsController.context.getResources(), decodeStream);
                                }
                            }
                        } else if (iconType.equals("RESOURCE") && iconParts.length > 3) {
                            String iconPackage = iconParts[2];
                            String resourceName = iconParts[3];
                            // getResourcesForApplication throws NameNotFoundException for a
                            // package that is not installed; the outer catch turns that into
                            // TaskRunnable kind 2.
                            Resources resourcesForApplication = homeAppsController.context.getPackageManager().getResourcesForApplication(iconPackage);
                            // With null type and package, resourceName must be fully qualified, as
                            // in "pkg:drawable/name". Zero means not found.
                            int identifier = resourcesForApplication.getIdentifier(resourceName, null, null);
                            if (identifier != 0) {
                                drawable = resourcesForApplication.getDrawable(identifier);
                            }
                        }
                    }
                    // Fall back to the icon of the activity the shortcut intent resolves to.
                    if (drawable == null) {
                        // parseUri throws URISyntaxException on a malformed string, which also
                        // goes to the outer catch.
                        Intent parseUri = Intent.parseUri(intentUri, 0);
                        PackageManager packageManager = homeAppsController.context.getPackageManager();
                        ResolveInfo resolveActivity = packageManager.resolveActivity(parseUri, 0);
                        if (resolveActivity != null) {
                            drawable = resolveActivity.loadIcon(packageManager);
                        }
                    }
                    if (!homeAppsController.isAdded() || homeAppsController.context == null) {
                        return;
                    }
                    // drawable can still be null here when the intent resolves to no activity.
                    new Handler(Looper.getMainLooper()).post(new BillingTask(homeAppsController, shapeableImageView, drawable, 6));
                } catch (Exception e) {
                    if (!homeAppsController.isAdded() || homeAppsController.context == null) {
                        return;
                    }
                    // Any failure, such as a missing file, bad URI or unknown package, posts task
                    // kind 2 for the view instead of an icon.
                    new Handler(Looper.getMainLooper()).post(new TaskRunnable(2, shapeableImageView));
                }
                return;
        }
    }
}
