/*
 * Runs one wallpaper change end to end. start() runs on the main thread; doInBackground runs on a
 * pool thread for download, decode, crop, blur and WallpaperManager; onPostExecute returns to the
 * main thread for colours and refresh. Settings and screen size are read in the constructor, so
 * the background step works from fixed values. Any failure yields a null bitmap with the reason in
 * error. The task shares the fragment's singleTap gate, and its startProcess, finishProcess and
 * finishAd calls decide when the loading dialog closes.
 */
package zennotec.launcher.orbitui.ui.fragments;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.palette.graphics.Palette;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.ThemeUtils;
import zennotec.launcher.orbitui.ui.customs.AdManager;
import zennotec.launcher.orbitui.ui.customs.Wallpaper;

/**
 * Downloads one static wallpaper, crops it to the screen, blurs it when blur is on, sets it as the
 * system wallpaper and, with colour sync on, takes the launcher colours from it. An interstitial
 * runs meanwhile (not for prime users or in the ad grace period); the loading dialog closes when
 * both have finished.
 */
public final class WallpaperDownloadTask extends AsyncTask<String, Integer, Bitmap> {
    public final StaticWallpaperFragment fragment;
    public final Wallpaper wallpaper;
    public final Context context;
    public final boolean blur;
    public final boolean colorSync;
    public final int targetWidth;
    public final int targetHeight;
    public String error;

    public WallpaperDownloadTask(StaticWallpaperFragment fragment, Wallpaper wallpaper) {
        this.fragment = fragment;
        this.wallpaper = wallpaper;
        // The application context outlives the fragment's activity, so the background step can
        // still set the wallpaper after the user leaves.
        this.context = fragment.context.getApplicationContext();
        // blur and colorSync are read once; a setting changed during a download takes effect on
        // the next one.
        this.blur = MainActivity.getSharedPreferences(fragment.context).getBoolean("wallpaper_blurr_sync", false);
        this.colorSync = ThemeUtils.isWallpaperColorSync(fragment.context);
        this.targetWidth = fragment.screenWidth;
        this.targetHeight = fragment.screenHeight;
    }

    /** Shows the loading dialog, starts the interstitial and the download. */
    public void start() {
        // No interstitial for prime users, during the ad grace period, or when the fragment has no
        // activity to show it on.
        boolean noAd = ThemeUtils.isPrimeApp(fragment.context) || AdManager.isGracePeriodActive(fragment.context)
                || fragment.getActivity() == null;
        // noAd tells the fragment whether an ad runs that it must also wait for before closing the
        // dialog.
        fragment.startProcess(noAd);
        fragment.downloadProgressView.setVisibility(View.VISIBLE);
        if (!noAd) {
            AdManager.showAdThen(fragment.getActivity(), this::onAdFinished, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        }
        // THREAD_POOL_EXECUTOR runs the task in parallel rather than queueing it behind other
        // AsyncTasks on the default serial executor.
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ThemeUtils.WEBSITE_URL + wallpaper.previewPath);
    }

    private void onAdFinished() {
        // Called by AdManager once the interstitial is over.
        fragment.finishAd();
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            // Connect and read each give up after 15 s, which lands in the catch block as a
            // failure.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Any status but 200, redirects included, fails with "HTTP <code>".
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                error = "HTTP " + connection.getResponseCode();
                return null;
            }
            // -1 when the server sends no length; progress is then never published.
            int total = connection.getContentLength();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            long done = 0;
            // A cancel stops reading after the current chunk, and the partial bytes are discarded.
            while ((read = in.read(buffer)) != -1 && !isCancelled()) {
                out.write(buffer, 0, read);
                done += read;
                // done is a long, so done * 100 cannot overflow; e.g. 500,000 of 2,000,000 bytes
                // publishes 25.
                if (total > 0) publishProgress((int) (done * 100 / total));
            }
            in.close();
            if (isCancelled()) return null;
            byte[] bytes = out.toByteArray();
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            // decodeByteArray returns null for data it cannot decode.
            if (bitmap == null) {
                error = "not an image";
                return null;
            }
            // Crop and blur run here on the worker thread through the fragment's helpers; the blur
            // radius is 25.
            bitmap = fragment.cropToScreen(bitmap, targetWidth, targetHeight);
            if (blur) {
                bitmap = fragment.blur(context, bitmap, 25.0f);
            }
            // The system wallpaper is set before the result returns, so the main thread only
            // updates the launcher afterwards.
            WallpaperManager.getInstance(context).setBitmap(bitmap);
            return bitmap;
        } catch (Exception e) {
            // Every failure, including IOException and SecurityException from setBitmap, ends with
            // a null result and the message in error.
            Log.e("StaticWallpaper", "wallpaper download failed", e);
            error = e.getMessage();
            return null;
        } finally {
            // The connection is released on every path, success or not.
            if (connection != null) connection.disconnect();
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (fragment.downloadProgressView != null) {
            fragment.downloadProgressView.setProgress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // The gate reopens and finishProcess runs before the isAdded check, so even a detached
        // fragment is left ready for the next tap.
        fragment.singleTap = true;
        fragment.finishProcess();
        if (!fragment.isAdded()) return;
        fragment.downloadProgressView.setVisibility(View.GONE);
        if (bitmap == null) {
            // Failure shows only a short toast; error is not shown to the user.
            Toast.makeText(fragment.context, R.string.wallpaper_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        ThemeUtils.setWallpaperOrBack(fragment.context, true);
        MainActivity.setBackgroundMode(fragment.context, 2);
        if (colorSync) {
            // Vibrant falls back to dominant, so both colours exist even for a grey image.
            Palette palette = Palette.from(bitmap).generate();
            // The dominant colour, or a fixed fallback, seeds both colours; brightColor adjusts
            // each before it is saved.
            int primary = palette.getDominantColor(Color.parseColor("#4285F4"));
            int secondary = palette.getVibrantColor(primary);
            int color1 = fragment.brightColor(secondary);
            int color2 = fragment.brightColor(primary);
            ThemeUtils.setColor1(fragment.context, color1);
            ThemeUtils.setColor2(fragment.context, color2);
            // The third colour is color2 scaled by a 0.9 brightness factor.
            ThemeUtils.setColor3(fragment.context, ThemeUtils.adjustBrightness(color2, 0.9f));
            ThemeUtils.setPulseColor(fragment.context, color1);
            ThemeUtils.setBackColor(fragment.context, color1);
        }
        // applyChangesAll runs whether or not the colours were synced.
        fragment.applyChangesAll();
        Toast.makeText(fragment.context, R.string.changes_applied, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCancelled(Bitmap bitmap) {
        // A cancel reopens the gate and ends the process, but shows no message and leaves the
        // progress view as it was.
        fragment.singleTap = true;
        fragment.finishProcess();
    }
}
